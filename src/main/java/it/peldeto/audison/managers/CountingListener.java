/*
 * Counts property-change events named CurrentConnectionIDs; count is package-visible and is only
 * ever incremented here.
 */
package it.peldeto.audison.managers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class CountingListener implements PropertyChangeListener
{

    int count = 0;

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {


        if (e.getPropertyName().equals("CurrentConnectionIDs"))
        {
            count++;

        }
    }
}
