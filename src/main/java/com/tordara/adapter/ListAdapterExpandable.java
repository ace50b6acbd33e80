/*
 * Backs an expandable list with string rows. The header list gives the groups in order, and each
 * group's children are the list the map holds under that header's text. Both collections are kept
 * by reference, not copied, so later edits by the caller change what the adapter reports. Group
 * and child rows come from one helper that reuses a recycled row or inflates a platform layout,
 * then sets its text1 view.
 */
package com.tordara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups follow the order of the headers; a group's children are the list stored under its
 * header's text, in their order. Each row shows its text.
 */
public class ListAdapterExpandable extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> headers;
    private HashMap<String, ArrayList<String>> children;

    public ListAdapterExpandable(Context context, ArrayList<String> headers,
                                 HashMap<String, ArrayList<String>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header must be a key in the map, or this gets null and throws a
        // NullPointerException. Example: headers [A, B], with A holding [a1, a2], give 2 for group
        // 0.
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups: (0,0) and (1,0) both give 0, and hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(int layout, String text, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both layouts used here hold an android.R.id.text1
        // TextView, which the cast below needs.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
