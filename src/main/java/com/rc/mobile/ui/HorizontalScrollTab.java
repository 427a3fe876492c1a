/*
 * A horizontal tab strip. initTabs builds one centred container per title, holding a TextView and
 * a hidden BadgeView, and keeps them in lists indexed like the titles. Tapping a tab reads its
 * index from the view tag, restyles the tabs, scrolls the selected one into view in scrolling
 * mode, and then tells horizontalScrollTabListener. updateItemDisplayNumber shows or hides the
 * count badge of one tab. initTabs must run first, because it sets the activity used for styling
 * and fills the lists that the other methods index.
 */
package com.rc.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.ixiyi.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollTab extends HorizontalScrollView implements View.OnClickListener
{

    private List<String> titles = new ArrayList<String>();
    private List<Integer> numbers = new ArrayList<Integer>();
    private List<BadgeView> badgeViews = new ArrayList<BadgeView>();
    private List<TextView> textViews = new ArrayList<TextView>();
    /**
     * The single child of this scroll view; all tab containers go inside it.
     */
    private LinearLayout lin_item;
    private Activity activity;
    /**
     * Read only inside initTabs and selectIndex, so set it before initTabs. Any nonzero value
     * gives equal-width tabs and no auto-scroll.
     */
    public int tabtype = 0; // 0滚动，1分割
    public HorizontalScrollTabListener horizontalScrollTabListener;

    public HorizontalScrollTab(Context context)
    {
        super(context);
        init(context);
    }

    public HorizontalScrollTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollTab(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        setBackgroundColor(context.getResources().getColor(R.color.white));
        lin_item = new LinearLayout(context);
        lin_item.setOrientation(LinearLayout.HORIZONTAL);
        lin_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(lin_item);
    }

    public String getItemTitle(int index)
    {
        return titles.get(index);
    }

    /**
     * The index must lie within the tabs built by initTabs. A count of zero or less hides the
     * badge and resets its text to "0".
     */
    public void updateItemDisplayNumber(int index, int number)
    {
        numbers.set(index, number);
        if (number > 0)
        {
            badgeViews.get(index).setText(number + "");
            badgeViews.get(index).show();
        }
        else
        {
            badgeViews.get(index).hide();
            badgeViews.get(index).setText("0");
        }
    }

    public void selectIndex(final int tabindex)
    {

        // Indexes past the last tab are ignored.
        if (tabindex < titles.size())
        {
            selectIndexStyle(tabindex);
            if (tabtype == 0)
            {
                // The scroll is posted with a 5 ms delay, so it reads the tab's left edge after
                // the pending layout work.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        int xoffset = lin_item.getChildAt(tabindex).getLeft();
                        // For example, on a 900-pixel-wide strip, a tab at x=600 scrolls to 300,
                        // leaving it one third in from the left; a tab at x=200 scrolls to 0.
                        if (xoffset > getWidth() / 3)
                        {
                            xoffset = xoffset - getWidth() / 3;
                        }
                        else
                        {
                            xoffset = 0;
                        }
                        scrollTo(xoffset, 0);
                    }
                }, 5L);

            }
        }
    }

    private void selectIndexStyle(int tabindex)
    {
        if (tabindex < titles.size())
        {
            // Resets every tab to the unselected style and blank underline, then gives only the
            // chosen tab the selected style.
            for (int i = 0; i < lin_item.getChildCount(); i++)
            {
                textViews.get(i).setTextAppearance(activity, R.style.skin_tabtext_item);
                textViews.get(i).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.skin_img_tabbottomline_img_null));
            }
            // Skips styling when the strip has no tabs.
            if (lin_item.getChildCount() > 0)
            {
                textViews.get(tabindex).setTextAppearance(activity, R.style.skin_tabtext_select);
                textViews.get(tabindex).setBackgroundDrawable(getResources().getDrawable(R.drawable.skin_img_tabbottomline_img));
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void initTabs(Activity activity, List<String> titles)
    {
        this.activity = activity;
        // Keeps the caller's list by reference, and getItemTitle and the index checks read from
        // it.
        this.titles = titles;
        numbers.clear();
        textViews.clear();
        badgeViews.clear();
        lin_item.removeAllViews();
        int index = 0;
        // Rebuilds the tabs from scratch; each title adds one count, one badge and one text view,
        // all kept in matching order.
        for (String tagstr : titles)
        {
            numbers.add(0);
            TextView textView = new TextView(activity);
            textView.setSingleLine(true);
            textView.setLines(1);
            textView.setText(tagstr);
            textView.setGravity(Gravity.CENTER);
            // Padding is given in pixels.
            textView.setPadding(7, 0, 7, 0);
            LinearLayout linViewContainer = new LinearLayout(activity);
            linViewContainer.setGravity(Gravity.CENTER);
            linViewContainer.addView(textView);
            BadgeView badgeView = new BadgeView(activity);
            badgeView.hide();
            linViewContainer.addView(badgeView);
            badgeViews.add(badgeView);
            if (tabtype == 0)
            {
                linViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
            else
            {
                // Splits the display width evenly; for example, 1080 pixels and 4 titles give tabs
                // 270 pixels wide.
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                linViewContainer.setLayoutParams(new LinearLayout.LayoutParams(width / titles.size(), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
            lin_item.addView(linViewContainer);
            textView.setOnClickListener(this);
            // The index is stored as a string and parsed back in onClick.
            textView.setTag(index + "");
            textViews.add(textView);
            index++;
        }
        // Marks the first tab as selected, without scrolling or calling the listener.
        selectIndexStyle(0);
    }

    @Override
    public void onClick(View v)
    {
        // Selects and scrolls before the listener runs, so the listener sees the new selection.
        int index = Integer.parseInt(v.getTag().toString());
        selectIndex(index);
        if (horizontalScrollTabListener!=null){
            horizontalScrollTabListener.onSelectHorizontalScrollTab(index);
        }
    }

    public interface HorizontalScrollTabListener
    {
        public void onSelectHorizontalScrollTab(int indext);
    }
}
