/*
 * Paints the component that gains focus with the owner's activeColor and the one losing it with
 * normalColor, both read afresh at each event.
 */
package arg.money.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusColorListener extends FocusAdapter {
	private final SubjectsUtil owner;
	FocusColorListener(SubjectsUtil owner) {
		this.owner = owner;
	}
	public void focusGained(FocusEvent event)
	{
		event.getComponent().setBackground(owner.activeColor );
	}
	public void focusLost(FocusEvent event)
	{
		event.getComponent().setBackground(owner.normalColor );
	}
}
