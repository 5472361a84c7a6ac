/*
 * Supplies a ViewPager with a caller-supplied list of fragments and titles each page from string
 * resources by matching its position against the SECTION enum's declaration order.
 */
package it.peldeto.audison.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import it.peldeto.audison.R;

import java.util.ArrayList;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
    private Context context;

	/**
	 * Order matters: getPageTitle uses a page's position as the index into values(), so this order
	 * must match the order of the fragment list.
	 */
	public enum SECTION{
		OPTION,PHONE,BIT_PLAY_HD, PLAYER;
	};

	public SectionsPagerAdapter(FragmentManager fm, Context ctx,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.setFragments(fragments);
        context=ctx;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The empty body does not call super, so the base class's handling of pages leaving the
	 * retained range is skipped.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		SECTION[] values = SECTION.values();
		// Example: position 2 gives BIT_PLAY_HD and the title_external string; any position of 4
		// or more throws ArrayIndexOutOfBoundsException, because there are four constants.
		SECTION actual_section_enum = values[position];
		switch (actual_section_enum) {
		case OPTION:
			title = context.getString(R.string.file_manager);
			break;
		case PHONE:
			title = context.getString(R.string.title_internal);
			break;
		case BIT_PLAY_HD:
			title = context.getString(R.string.title_external);
			break;
        case PLAYER:
            title=context.getString(R.string.title_player);
            break;

		default:
			break;
		}

		return title;
	}

	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		// Stores the given list itself, so later changes to it show up in getItem and getCount.
		this.fragments = fragments;
	}

}
