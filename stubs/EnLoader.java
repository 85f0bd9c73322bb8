/**
 * Stand-in for the loader program EnLoader, which this project doesn't hold: it prints the
 * parameters it was started with, on one line, and ends.
 */
public class EnLoader {

    public static void main(String[] args) {
        System.out.println("EnLoader: lvl=" + System.getProperty("lvl") + " case=" + System.getProperty("case")
                + " page=" + System.getProperty("page") + " choice=" + System.getProperty("choice")
                + " fromwhereLoader=" + System.getProperty("fromwhereLoader") + " usr=" + System.getProperty("usr"));
    }
}
