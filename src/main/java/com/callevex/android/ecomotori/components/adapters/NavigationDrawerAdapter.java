/*
 * Builds a navigation drawer with a fixed layout of thirteen rows: a head view, section headers,
 * five fuel rows, three station filters and a footer. Each call to getView reads the saved fuel id
 * and filter flags from SettingsPreference. It colours the matching rows blue with an active icon
 * and a visible check mark, and the others grey without a check. Nothing is cached, so the drawer
 * reflects the stored settings whenever its rows are rebuilt. The position of each row is fixed by
 * the switch in getView and must stay in step with getCount.
 */
package com.callevex.android.ecomotori.components.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.config.SettingsPreference;

public class NavigationDrawerAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // Positions 0 to 12 each have their own case in getView; raising this count without adding
        // cases sends the extra positions to the default branch.
        return 13;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is the item and, below, also its id, so code reading the selection
        // gets only the row index and must map it back through the same numbering.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        Context context = parent.getContext();
        // Read once per row, even for rows that do not use it; if the stored settings are missing
        // or unreadable this is 0, which matches none of the ids 1, 4 or 7 tested below.
        int fuelId = SettingsPreference.getFuelId(context);

        // Each case inflates a new view and convertView is never reused, so every row pays for
        // inflation and, for rows 9 to 11, a fresh JSON parse of the settings.
        switch (position){
            case 0:
                // Position 0 is the drawer head, with no text set here.
                view = View.inflate(context, R.layout.drawer_head, null);
                break;
            case 2:
            // The gasoline row is always drawn as active, whatever the saved fuel id, and its
            // check mark is left as the layout defines it.
            view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName2 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName2.setText(context.getString(R.string.fuel_gasoline));
                menuItemName2.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                ImageView menuItemImage2 = (ImageView) view.findViewById(R.id.menu_item_image);
                menuItemImage2.setImageResource(R.mipmap.ic_gas_gasolina_active);
                break;
            case 4:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName4 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName4.setText(context.getString(R.string.fuel_plus));
                ImageView menuItemImage4 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage4 = (ImageView) view.findViewById(R.id.menu_item_check);
                // Id 4 marks this row as chosen; rows 5 and 6 follow the same pattern for ids 1
                // and 7.
                if(fuelId == 4)
                {
                    menuItemName4.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    menuItemImage4.setImageResource(R.mipmap.ic_gas_plus_active);
                    checkImage4.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuItemName4.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage4.setImageResource(R.mipmap.ic_gas_plus);
                    checkImage4.setVisibility(View.GONE);
                }
                break;
            case 5:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName5 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName5.setText(context.getString(R.string.fuel_diesel));
                ImageView menuItemImage5 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage5 = (ImageView) view.findViewById(R.id.menu_item_check);
                if(fuelId == 1)
                {
                    menuItemName5.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    menuItemImage5.setImageResource(R.mipmap.ic_diesel_active);
                    checkImage5.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuItemName5.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage5.setImageResource(R.mipmap.ic_diesel);
                    checkImage5.setVisibility(View.GONE);
                }
                break;
            case 6:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName6 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName6.setText(context.getString(R.string.fuel_metano));
                ImageView menuItemImage6 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage6 = (ImageView) view.findViewById(R.id.menu_item_check);
                if(fuelId == 7)
                {
                    menuItemName6.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    // This row takes its icons from drawable rather than mipmap resources.
                    menuItemImage6.setImageResource(R.drawable.ic_metano_on);
                    checkImage6.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuItemName6.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage6.setImageResource(R.drawable.ic_metano_off);
                    checkImage6.setVisibility(View.GONE);
                }
                break;
            case 7:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName7 = (TextView) view.findViewById(R.id.menu_item_name);
                // The label is the string resource with the fixed English suffix " - Beta"
                // appended, which is not localised.
                menuItemName7.setText(context.getString(R.string.fuel_gpl) + " - Beta");
                ImageView menuItemImage7 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage7 = (ImageView) view.findViewById(R.id.menu_item_check);
                // The GPL row is the fallback: it is shown as chosen for any id other than 1, 4 or
                // 7. A fuel id of 0 from missing settings, or an id with no row of its own,
                // therefore checks this row. Example: fuelId 2 leaves rows 4, 5 and 6 grey and
                // lights this one.
                if(fuelId == 1 || fuelId == 4 || fuelId == 7)
                {
                    menuItemName7.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage7.setImageResource(R.mipmap.ic_gpl);
                    checkImage7.setVisibility(View.GONE);
                }
                else
                {
                    menuItemName7.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    menuItemImage7.setImageResource(R.mipmap.ic_gpl_active);
                    checkImage7.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName9 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName9.setText(context.getString(R.string.action_open));
                ImageView menuItemImage9 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage9 = (ImageView) view.findViewById(R.id.menu_item_check);
                // Lit only when the stored open-now value equals exactly 1; 0, the fallback for
                // unreadable settings, leaves it grey.
                if(SettingsPreference.getOpenNow(context) == 1)
                {
                    menuItemName9.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    menuItemImage9.setImageResource(R.mipmap.ic_filter_open_active);
                    checkImage9.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuItemName9.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage9.setImageResource(R.mipmap.ic_filter_open);
                    checkImage9.setVisibility(View.GONE);
                }
                break;
            case 10:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName10 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName10.setText(context.getString(R.string.action_highway));
                ImageView menuItemImage10 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage10 = (ImageView) view.findViewById(R.id.menu_item_check);
                // Lit when the saved settings have onlyHighway set; false when they cannot be
                // read.
                if(SettingsPreference.isOnlyHighway(context))
                {
                    menuItemName10.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    menuItemImage10.setImageResource(R.mipmap.ic_filter_highway_active);
                    checkImage10.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuItemName10.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage10.setImageResource(R.mipmap.ic_filter_highway);
                    checkImage10.setVisibility(View.GONE);
                }
                break;
            case 11:
                view = View.inflate(context, R.layout.drawer_menu_item, null);
                TextView menuItemName11 = (TextView) view.findViewById(R.id.menu_item_name);
                menuItemName11.setText(context.getString(R.string.action_all));
                ImageView menuItemImage11 = (ImageView) view.findViewById(R.id.menu_item_image);
                ImageView checkImage11 = (ImageView) view.findViewById(R.id.menu_item_check);
                // Highway-only overrides this row: with both flags set, rows 10 and 11 would
                // otherwise both show a check, so this one stays grey.
                // SettingsPreference.saveStationFilter stores all as the opposite of open-now, so
                // rows 9 and 11 are not lit together when settings come from there. With
                // unreadable settings isAll falls back to true and this row is lit.
                if(SettingsPreference.isAll(context) && !SettingsPreference.isOnlyHighway(context))
                {
                    menuItemName11.setTextColor(context.getResources().getColor(R.color.wallet_holo_blue_light));
                    menuItemImage11.setImageResource(R.mipmap.ic_filter_all_active);
                    checkImage11.setVisibility(View.VISIBLE);
                }
                else
                {
                    menuItemName11.setTextColor(context.getResources().getColor(R.color.wallet_grey_light));
                    menuItemImage11.setImageResource(R.mipmap.ic_filter_all);
                    checkImage11.setVisibility(View.GONE);
                }
                break;
            case 12:
                // The last position holds the footer layout.
                view = View.inflate(context, R.layout.drawer_list_view_footer, null);
                break;
            case 1:
            case 3:
            case 8:
                // the first header has its own layout, the other section headers share another one
                view = View.inflate(context, position == 1 ? R.layout.drawer_list_view_item_header : R.layout.drawer_list_view_section_header, null);
                TextView itemHeaderText = (TextView) view.findViewById(R.id.header);
                // The header text is chosen by position again inside this shared branch; a
                // position added to the outer case list without a case here keeps the layout's own
                // text.
                switch (position)
                {
                    case 1:
                        itemHeaderText.setText(context.getString(R.string.available_fuel_filters));
                        break;
                    case 3:
                        itemHeaderText.setText(context.getString(R.string.fuel));
                        break;
                    case 8:
                        itemHeaderText.setText(context.getString(R.string.action_filter));
                        break;
                }
                break;
            default:
                // Any position not listed above gets a generic header labelled with its number,
                // such as Section 13 if getCount were raised to 14.
                view = View.inflate(context, R.layout.drawer_list_view_item_header, null);
                TextView sectionView = (TextView) view.findViewById(R.id.header);
                sectionView.setText("Section " + position);
        }
        return view;
    }
}
