/*
 * Callback that receives the index of a selected page.
 */
package com.pspdfkit.framework.views.page;

public interface PageSelectionListener {

    void onPageSelected(int pageIndex);

}
