/*
 * Callbacks that an implementer provides to show a fragment for each of five categories, given its
 * title.
 */
package com.rn.xpresspocketposthecoffestudio;

public interface NavigationManager {

	public void showFragmentAction(String title);
	
	public void showFragmentComedy(String title);
	
	public void showFragmentDrama(String title);
	
	public void showFragmentThriller(String title);
	
	public void showFragmentMusical(String title);
	
	
}
