package com.rn.xpresspocketposthecoffestudio;

/**
 * One row of the navigation drawer list. DrawerItemCustomAdapter sets each row's label from its
 * position, so the row carries no values of its own.
 */
public class DataModel {
}
