/*
 * Builds Android views at runtime from a JSON description of a screen and appends them, in array
 * order, to a LinearLayout supplied by the caller. addContentViews parses the top-level array and
 * resolves spacing and text size from dimension resources once. It builds a set of layout params
 * and sends each element, by its "type", to the create helpers, which produce text, title,
 * bullet-row, link-button and image views. Each helper makes its view focusable and important for
 * accessibility. The layout param objects are built once per call and shared by many sibling
 * views, so none of them may be changed for a single view.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_webview;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory for dynamically generated layout content views.
 */
public class ContentViewFactory {

    //Create an image/icon ImageView
    public static View createIconView(Activity act, String content, int pad, String contentDesc, int gravity ) {
        // Params are created fresh for each icon, so the gravity chosen here affects only this
        // image: -1 is left, 0 is center and 1 is right, and any other value leaves gravity unset.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (gravity) {
            case -1:
                layoutParams.gravity = Gravity.LEFT;
                break;
            case 0:
                layoutParams.gravity = Gravity.CENTER;
                break;
            case 1:
                layoutParams.gravity = Gravity.RIGHT;
                break;
        }

        ImageView image = new ImageView(act);
        image.setLayoutParams(layoutParams);
        image.setPadding(pad, pad, pad, pad);

        // The content string is turned into an image resource id by AppUtils.getDrawableId,
        // resolved against this activity.
        image.setImageResource(AppUtils.getDrawableId(act, content));
        // The caller's description is the only thing screen readers can announce for the image,
        // since it has no text of its own.
        image.setContentDescription(contentDesc);
        //Accessibility
        image.setFocusable(true);
        image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        return image;
    }

    //Create a button that dials a phone number or opens a link in the web view
    public static Button createLinkButton(Activity act, LayoutParams layoutParams, int pad, int txtSize, final String linkType,
                                   final String linkUrl, final String linkText){
        // The same layoutParams instance can be passed for many buttons: addContentViews shares
        // one object for all top-level links and another for all links inside complex list rows.
        Button button = new Button(act);
        button.setLayoutParams(layoutParams);
        // Sizes arrive already in pixels, resolved by the caller from a dimension resource, so
        // COMPLEX_UNIT_PX keeps them from being scaled a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        button.setTextColor(Color.BLACK);
        // Only horizontal padding is applied; the height comes from the background drawable and
        // the text.
        button.setPadding(pad, 0, pad, 0);
        button.setBackgroundResource(R.drawable.custom_btn_white);
        // linkText is rendered as HTML for display, while the raw string is also used for the
        // spoken label, the dialed number and the web view title.
        button.setText(AppUtils.fromHtml(linkText));
        button.setAllCaps(false);

        //Accessibility
        button.setFocusable(true);
        button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The spoken label is the "call" string for link_phone and the "visit website" string for
        // any other type, followed by a space and the link text.
        button.setContentDescription((linkType.equals("link_phone") ? act.getString(R.string.call) : act.getString(R.string.visit_website)) + " " + linkText);

        //Add onClick Listener
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the exact type "link_phone" dials; every other type that reached here,
                // including other link variants, opens the in-app web view.
                if (linkType.equals("link_phone")) {
                    try {
                        // ACTION_DIAL puts linkText into a dialer without placing the call; if no
                        // app can handle it, the exception becomes a message dialog instead of a
                        // crash.
                        Intent intent =  new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", linkText, null));
                        act.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showMessageDialog(act, act.getString(R.string.no_app_to_handle_content));
                    }
                } else {
                    // linkUrl is null when the JSON element had no "link" key; it is passed on as
                    // it is, with linkText as the screen title.
                    Intent i = new Intent(act, Act_webview.class);
                    i.putExtra("url", linkUrl);
                    i.putExtra("title", linkText);
                    act.startActivity(i);
                }
            }
        });

        return button;
    }

    //Create a list row
    public static View createListRow(Activity act, LayoutInflater layoutInflater, String listType, int txtSize, String content, TableLayout.LayoutParams layoutParams, int colorId){
        // Inflating with a null parent drops the root's XML layout params, which is why the
        // caller's params are set explicitly before returning.
        View newView = layoutInflater.inflate(R.layout.item_row_screen, null);
        TextView txt = (TextView) newView.findViewById(R.id.item_row_screen_txt);
        TextView roundTxt = (TextView) newView.findViewById(R.id.item_row_screen_txt_round);

        //Set text attributes
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        // The bullet gets the same pixel size as the text so the marker lines up with the row;
        // only the main text gets the color.
        roundTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        txt.setTextColor(ContextCompat.getColor(act, colorId));
        txt.setText(AppUtils.fromHtml(content));

        //Accessibility
        txt.setFocusable(true);
        txt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        //Set row bullet based on list type
        if (listType.equals("list_l2")){
            roundTxt.setText("\u25CB");
        } else if (listType.equals("list_l3")){
            roundTxt.setText("\u25C6");
        }

        //Set row layout params
        newView.setLayoutParams(layoutParams);

        return newView;
    }

    //Create a regular TextView
    public static TextView createTextView(Activity act, LinearLayout.LayoutParams layoutParams, int pad, int txtSize, String content, JSONObject textObj, int colorId){
        // Used for top-level paragraphs with spacing padding and for text inside complex list rows
        // with zero padding.
        TextView txt = new TextView(act);
        txt.setLayoutParams(layoutParams);
        txt.setPadding(pad, 0, pad, 0);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        txt.setTextColor(ContextCompat.getColor(act, colorId));
        txt.setText(AppUtils.fromHtml(content));

        //Accessibility
        txt.setFocusable(true);
        txt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Every occurrence of the letters PE becomes P.E. in the spoken description only, so "PE
        // Coach" is announced as "P.E. Coach" while the displayed text stays unchanged.
        String adjustedText = content.replaceAll("PE", "P.E.");
        txt.setContentDescription(adjustedText);

        //Check for a gravity value on regular content views
        if (AppUtils.hasNonNull(textObj, "gravity")){
            try{
                //Set text gravity
                switch (textObj.getInt("gravity")){
                    case -1:
                        txt.setGravity(Gravity.LEFT);
                        break;
                    case 0:
                        txt.setGravity(Gravity.CENTER);
                        break;
                    case 1:
                        txt.setGravity(Gravity.RIGHT);
                        break;
                }
            } catch (JSONException e){
                // A "gravity" that is not an int is logged and ignored, so the view is still
                // returned and added.
                e.printStackTrace();
            }

        }

        return txt;
    }

    //Create a title TextView
    public static TextView createTitleView(Activity act, LinearLayout.LayoutParams layoutParams,  int pad, int txtSize, String content, JSONObject titleObj, int colorId){
        // Titles are 1.3 times the body size, so a 40 px body size gives 52 px; the float keeps
        // any fraction instead of truncating it.
        final float SCALED_TITLE_SIZE = (float) (txtSize * 1.3);

        TextView txt = new TextView(act);
        txt.setLayoutParams(layoutParams);
        txt.setPadding(pad, 0, pad, 0);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, SCALED_TITLE_SIZE);
        txt.setTextColor(ContextCompat.getColor(act, colorId));
        txt.setText(AppUtils.fromHtml(content));

        //Accessibility
        txt.setFocusable(true);
        txt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        String adjustedText = content.replaceAll("PE", "P.E.");
        // The heading string is appended after a space so accessibility services announce the
        // title followed by that word.
        txt.setContentDescription(adjustedText + " " +  act.getString(R.string.heading));

        //Check for a gravity value to override the default title alignment
        if (AppUtils.hasNonNull(titleObj, "gravity")){
            try{
                //Set title gravity
                switch (titleObj.getInt("gravity")){
                    case -1:
                        txt.setGravity(Gravity.LEFT);
                        break;
                    case 0:
                        txt.setGravity(Gravity.CENTER);
                        break;
                    case 1:
                        txt.setGravity(Gravity.RIGHT);
                        break;
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

        }

        return txt;
    }

    //Parse the JSON content string to add each type of view to the layout accordingly
    public static void addContentViews(Activity act, LayoutInflater inflater, LinearLayout contentLayout, String contentStr,
                                        int txtSizeId, int spacingId, int colorId) {
        try {
            // The screen is a JSON array of objects, each needing "type" and "content"; a
            // malformed string throws before any view is added.
            JSONArray mainArray = new JSONArray(contentStr);

            // Spacing uses getDimensionPixelOffset, which truncates to whole pixels, while text
            // size uses getDimensionPixelSize, which rounds and keeps any non-zero size at one
            // pixel or more.
            final int SPACING_INT = act.getResources().getDimensionPixelOffset(spacingId);
            final int TXT_SIZE_INT = act.getResources().getDimensionPixelSize(txtSizeId);

            View v;

            // [ START OF PRE-DEFINED PARAMS ]

            //Constructing the defaultparams here so they don't have to be re-defined each time
            LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Full width with only a bottom margin of one spacing unit; shared by paragraphs,
            // titles, plain "list" tables and complex lists that get no indent.
            defaultParams.setMargins(0, 0, 0, SPACING_INT);

            LinearLayout.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Top-level link buttons wrap their text and are inset by one spacing unit on the left
            // and the right.
            wrapContentParams.setMargins(SPACING_INT, 0, SPACING_INT, SPACING_INT);

            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linkParams.setMargins(0, 0, 0, SPACING_INT);

            //Layout Params for list rows
            TableLayout.LayoutParams listLevel2Params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listLevel2Params.setMargins(SPACING_INT * 2, 0, 0, 0);
            TableLayout.LayoutParams listLevel3Params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listLevel3Params.setMargins(SPACING_INT * 3, 0, 0, 0);
            TableLayout.LayoutParams listLevel4Params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listLevel4Params.setMargins(SPACING_INT * 4, 0, 0, 0);
            TableLayout.LayoutParams listLevel7Params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listLevel7Params.setMargins(SPACING_INT * 7, 0, 0, 0);

            // [ END OF PRE-DEFINED PARAMS ]


            //Iterate over outer array of content components
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject obj = mainArray.getJSONObject(i);
                // Types are checked in order: exact "text", then any type containing "list", then
                // any containing "link", then exact "image" and "title". A type containing both
                // "list" and "link" is treated as a list.
                String elementType = obj.getString("type");
                String content = obj.getString("content");

                //Get and create paragraph text
                if (elementType.equals("text")) {
                    TextView txt = createTextView(act, defaultParams, SPACING_INT, TXT_SIZE_INT, content, obj, colorId);

                    contentLayout.addView(txt);
                }

                //Get and create lists
                else if(elementType.contains("list")) {

                    // Complex list rows mix text and link buttons; the required "depth" sets both
                    // the row bullets and the table's indent.
                    if(elementType.equals("list_complex")){//Lists that contain links

                        final int MARGIN = obj.getInt("depth");

                        //Create individual complex list - contains rows
                        TableLayout complexList = new TableLayout(act);
                        complexList.setLayoutParams(defaultParams);

                        // For lists the content field is itself a JSON string; for complex lists
                        // it is an array of rows, each row an array of element objects.
                        JSONArray complexListObj = new JSONArray(content);

                        //Iterate through each row array
                        for (int row=0; row < complexListObj.length(); row++) {
                            JSONArray rowArr = complexListObj.getJSONArray(row);

                            // A new row view is inflated for each row, and its inner LinearLayout
                            // receives that row's elements in order.
                            View newView = inflater.inflate(R.layout.item_row_complex_list, null);
                            TextView bullet = (TextView) newView.findViewById(R.id.item_row_screen_txt_round);
                            LinearLayout newRowLayout = (LinearLayout) newView.findViewById(R.id.item_row_screen_layout);

                            //Add each content element to the current row layout
                            for (int j=0; j < rowArr.length();j++){
                                JSONObject elem = rowArr.getJSONObject(j);

                                String elemContent = elem.getString("content");
                                // The text and link checks are separate ifs; an element whose type
                                // matches neither adds nothing to the row.
                                String elemType = elem.getString("type");

                                //Add text
                                if (elemType.equals("text")) {
                                    //Add text for the current row
                                    TextView newText = createTextView(act, defaultParams,0 , TXT_SIZE_INT, elemContent, elem, colorId);
                                    newRowLayout.addView(newText);
                                }

                                //Add link (button)
                                if (elemType.contains("link")) {
                                    String linkUrl = (elem.has("link") ? elem.getString("link") : null);
                                    // Links inside rows use linkParams, which have no side
                                    // margins, unlike top-level link buttons.
                                    Button button = createLinkButton(act, linkParams, SPACING_INT, TXT_SIZE_INT, elemType, linkUrl, elemContent);

                                    //Add the current button to the current row layout
                                    newRowLayout.addView(button);
                                }

                            }

                            //Set the bullet for the level of the row
                            switch (MARGIN){
                                // Depth 2 rows get a white circle and depth 3 rows a black
                                // diamond; other depths keep the layout's bullet.
                                case 2:
                                    bullet.setText("\u25CB");
                                    break;
                                case 3:
                                    bullet.setText("\u25C6");
                                    break;
                            }

                            complexList.addView(newView);

                        }

                        //Apply the indentation to the row level specified
                        switch (MARGIN) {
                            // Depth 1 indents by 2 units, depth 2 by 3 and depth 3 by 7, so with 8
                            // px spacing depth 3 gives a 56 px left margin. Any other depth keeps
                            // the full-width defaultParams set when the table was created.
                            case 1:
                                complexList.setLayoutParams(listLevel2Params);
                                break;
                            case 2:
                                complexList.setLayoutParams(listLevel3Params);
                                break;
                            case 3:
                                complexList.setLayoutParams(listLevel7Params);
                                break;

                        }

                        // Add the current list to the main layout
                        contentLayout.addView(complexList);

                    }
                    else { //Lists that contain only text

                        //Create a JSONArray from the content string (list rows)
                        JSONArray listObj = new JSONArray(content);
                        // Unlike complex lists, the table's indent is chosen from the type name,
                        // not from a depth field.
                        TableLayout list = new TableLayout(act);

                        //Apply the indentation to the row level specified
                        if (elementType.equals("list")) {
                            // "list" gets no indent, list_l2 gets 3 units, and list_l3 or any
                            // other list type gets 4 units.
                            list.setLayoutParams(defaultParams);
                        } else if (elementType.equals("list_l2")) {
                            list.setLayoutParams(listLevel3Params);
                        } else { //list_l3 or any other list type
                            list.setLayoutParams(listLevel4Params);
                        }

                        //Iterate over the list and create a new row for each string
                        for (int rowIndex = 0; rowIndex < listObj.length(); rowIndex++) {

                            //Create the current list row and add it to the list
                            View newView = createListRow(act, inflater, elementType, TXT_SIZE_INT, listObj.getString(rowIndex), listLevel2Params, colorId);
                            // Each row is a plain string passed with the list's own type, so
                            // createListRow picks the bullet; all rows share listLevel2Params,
                            // adding 2 more units of indent inside the table.
                            list.addView(newView);

                        }

                        //Add the current list to the main layout
                        contentLayout.addView(list);
                    }
                }

                //Get and create link buttons
                else if (elementType.contains("link")) {
                    // "link" is optional; a null linkUrl matters only for types other than
                    // link_phone, which open the web view.
                    String linkUrl = (obj.has("link") ? obj.getString("link") : null);
                    String linkText = content;

                    Button button = createLinkButton(act, wrapContentParams, SPACING_INT, TXT_SIZE_INT, elementType, linkUrl, linkText);

                    contentLayout.addView(button);

                }

                //Get and create images/icons
                else if (elementType.equals("image")) {
                    // The gravity value defines where the image is aligned in the main layout
                    final int GRAVITY = obj.getInt("gravity");
                    // Images require both an int "gravity" and a "contentDescription"; if either
                    // is missing, the exception ends parsing of the remaining elements.
                    String contentDesc = obj.getString("contentDescription");

                    v = createIconView(act, content, SPACING_INT, contentDesc, GRAVITY);

                    contentLayout.addView(v);

                }

                //Get and create headers/titles
                else if (elementType.equals("title")) {
                    // Titles share defaultParams and padding with paragraphs, so they differ only
                    // in size, in the spoken suffix and in their own optional gravity.
                    TextView txt = createTitleView(act, defaultParams, SPACING_INT, TXT_SIZE_INT, content, obj, colorId);

                    contentLayout.addView(txt);

                }
            }

        }catch(JSONException e){
            // Parse errors are only logged; the caller gets no signal, and the layout keeps
            // whatever was added before the failure.
            e. printStackTrace();
        }
    }
}
