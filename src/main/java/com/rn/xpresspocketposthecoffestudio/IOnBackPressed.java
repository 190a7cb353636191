/*
 * Contract for reacting to a back press and returning a boolean result.
 */
package com.rn.xpresspocketposthecoffestudio;

public interface IOnBackPressed {
    boolean onBackPressed();
}
