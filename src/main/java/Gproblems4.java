/*
 * Starts the program by creating and showing a NewFrame window on the Swing event thread.
 */
import java.awt.EventQueue;

import javax.swing.JFrame;

public class Gproblems4 {

    public static void main(String[] ss) {
        // Swing components must be built on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                JFrame frame = new NewFrame();
                // The close button alone neither hides nor disposes the frame.
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
}
