package root.util.check;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * Stand-in for the outside root-check library, which no registry serves: written from the app's
 * calls. hasSu() looks for an su binary in the folders where Android's root tools put it;
 * checkRoot() runs su, asks it for its user id and says whether that is 0.
 */
public final class RootChecker {
    private static final String[] SU_DIRS = {"/system/bin", "/system/xbin", "/sbin", "/su/bin", "/system/sd/xbin"};

    private RootChecker() {
    }

    public static boolean hasSu() {
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").isFile()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkRoot() {
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream input = process.getOutputStream();
            input.write("id -u\nexit\n".getBytes());
            input.close();
            InputStream output = process.getInputStream();
            Scanner scanner = new Scanner(output);
            String uid = scanner.hasNextLine() ? scanner.nextLine().trim() : "";
            scanner.close();
            return process.waitFor() == 0 && uid.equals("0");
        } catch (Exception e) {
            return false;
        }
    }
}
