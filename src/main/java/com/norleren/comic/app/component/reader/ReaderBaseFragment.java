/*
 * Base reader fragment whose back check reports by default that back is not handled.
 */
package com.norleren.comic.app.component.reader;

public class ReaderBaseFragment extends android.support.v4.app.Fragment
{
    public boolean canHandleBack()
    {
        return false;
    }
}
