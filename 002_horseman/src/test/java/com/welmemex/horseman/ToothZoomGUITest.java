/*
 * Checks that choosing a tooth type in the shared zoom window gives the label it was shown for an
 * icon and a tooltip built from the two numbers and the type.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ToothZoomGUITest {

    @Test
    void choosingToothTypeSetsTheCallersToothIconAndTooltip() throws Exception {
        JLabel tooth = new JLabel();
        ToothZoomGUI zoom = ToothZoomGUI.getToothZoomGUI();
        // The selector is a private field, so it is read through reflection.
        Field types = ToothZoomGUI.class.getDeclaredField("toothTypeSelector");
        types.setAccessible(true);
        JComboBox<?> selector = (JComboBox<?>) types.get(zoom);
        TestSupport.onEventThread(() -> {
            zoom.show(tooth, 2, 5);
            selector.setSelectedItem("Cap");
        });
        assertNotNull(tooth.getIcon());
        assertEquals("2/5 Cap", tooth.getToolTipText());
        // Closes the shared window, so that later tests do not find it open.
        ToothZoomGUI.exitToothZoomGUI();
    }
}
