package it.peldeto.audison.playlist;

/**
 * A playlist of the phone, shown by its name.
 */
public class PlayListBean
{

    private String name;

    private long id;

    public PlayListBean(String name, long id)
    {
        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public long getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
