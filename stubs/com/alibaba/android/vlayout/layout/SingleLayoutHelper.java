// Stand-in for vlayout (com.alibaba.android.vlayout): lays out a one-item section across the full width.
package com.alibaba.android.vlayout.layout;

public class SingleLayoutHelper extends BaseLayoutHelper {
    public SingleLayoutHelper() {
    }
}
