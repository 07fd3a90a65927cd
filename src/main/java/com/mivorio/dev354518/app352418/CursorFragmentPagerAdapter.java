/*
 * Pager adapter that makes one fragment per cursor row through the subclass's createFragment,
 * moving the cursor to that row first. Row ids from the _id column serve as item ids.
 * instantiateItem records each live fragment's id in idsByObject, so getItemPosition can look up
 * where that row now sits in positionsById. dataValid gates cursor access; without a cursor the
 * adapter reports no pages.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class CursorFragmentPagerAdapter extends FragmentPagerAdapter
{
    protected Context context;
    protected Cursor cursor;
    protected boolean dataValid;
    protected int idColumnIndex;
    protected HashMap<Object, Integer> idsByObject = new HashMap<Object, Integer>();
    protected SparseIntArray positionsById;

    public CursorFragmentPagerAdapter(Context context, FragmentManager fm, Cursor c)
    {
        super(fm);
        boolean cursorPresent = c != null;
        this.cursor = c;
        this.dataValid = cursorPresent;
        this.context = context;
        if (cursorPresent) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _id
            // column, so such a cursor fails at construction.
            this.idColumnIndex = c.getColumnIndexOrThrow("_id");
        } else {
            // -1 marks that there is no id column; the methods here read it only when dataValid is
            // true.
            this.idColumnIndex = -1;
        }
    }

    public abstract Fragment createFragment(Cursor cursor);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removing the entry first keeps idsByObject from holding fragments the pager has
        // released.
        this.idsByObject.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        if (this.dataValid) {
            return this.cursor.getCount();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;
        if (this.dataValid)
        {
            this.cursor.moveToPosition(position);
            // createFragment receives the shared cursor already moved to this position.
            fragment = createFragment(this.cursor);
        }
        else
        {
            fragment = null;
        }
        return fragment;
    }

    @Override
    public long getItemId(int position)
    {
        long itemId;
        if ((this.dataValid) && (this.cursor.moveToPosition(position))) {
            // getInt narrows the id to int before it widens to long; FragmentPagerAdapter uses
            // this id to name and find the fragment for a page.
            itemId = this.cursor.getInt(this.idColumnIndex);
        } else {
            // Falls back to the base implementation, which returns the position itself.
            itemId = super.getItemId(position);
        }
        return itemId;
    }

    @Override
    public int getItemPosition(Object object)
    {
        int position;
        Integer id = this.idsByObject.get(object);
        if ((id != null) && (this.positionsById != null)) {
            // POSITION_NONE tells the pager to remove the fragment. While positionsById is null,
            // every fragment gets this value.
            position = this.positionsById.get(id.intValue(), POSITION_NONE);
        } else {
            position = POSITION_NONE;
        }
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        int id;
        if (!this.dataValid) {
            // Unlike getItem, which quietly returns null, this requires a valid cursor and an
            // existing row.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        id = this.cursor.getInt(this.idColumnIndex);
        // The base class may reuse a fragment it already holds under this item id instead of
        // calling getItem.
        Object object = super.instantiateItem(container, position);
        // Keying by the returned object lets getItemPosition and destroyItem find the row id
        // later.
        this.idsByObject.put(object, id);
        return object;
    }
}
