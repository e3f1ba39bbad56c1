import com.welmemex.horseman.ToothZoomGUI;
import com.welmemex.utilities.ApplicationPath;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Example caller of the tooth selector: a small window holding one tooth label, bound to the
 * selector as quadrant 2, tooth 5. Choosing a Tooth Type sets the label's icon and tooltip.
 */
public class ToothZoomExample {
    public static void main(String[] args) {
        // As the program's start does, so that Help finds Help/html beside the jar.
        new ApplicationPath();
        JLabel tooth = new JLabel("Tooth 2/5");
        JFrame frame = new JFrame("Tooth");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(tooth);
        frame.setSize(200, 150);
        frame.setVisible(true);
        ToothZoomGUI.getToothZoomGUI().show(tooth, 2, 5);
    }
}
