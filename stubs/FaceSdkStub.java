// Stand-in for the face recognition SDK and its fdr docker container; see the class comment.
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the face recognition SDK (its program sdk_demo/detect_extract_test_cpu.out under
 * forklift.face.sdk.path) and for docker running its fdr container, which compute the face feature of a photo.
 * Run through the wrappers stubs/facesdk/sdk_demo/detect_extract_test_cpu.out and stubs/bin/docker:
 * <ul>
 * <li>sdk IMAGE JSON: writes {"feature": [[128 numbers]], "landmark": [[10 numbers]]} to JSON and prints
 * "Extract ..."; for a file that is no image it prints why and writes nothing.</li>
 * <li>docker exec fdr bash -c "echo 'IMAGE' > /tmp/xm_fdr_fifo": writes IMAGE.bin, the 128-byte feature.</li>
 * </ul>
 * The feature is the mean grey level of each cell of a 16 x 8 grid over the image (as a unit vector for the SDK);
 * the landmark is eyes, nose and mouth corners at their usual places in a portrait.
 */
public class FaceSdkStub {

    public static void main(String[] args) throws Exception {
        if (args.length == 3 && args[0].equals("sdk")) {
            BufferedImage image = read(args[1]);
            double[] grey = grey(image);
            double norm = 0;
            for (double g : grey) {
                norm += g * g;
            }
            StringBuilder feature = new StringBuilder();
            for (double g : grey) {
                feature.append(feature.length() == 0 ? "" : ",")
                    .append(String.format(Locale.ROOT, "%.6f", norm == 0 ? 0 : g / Math.sqrt(norm)));
            }
            int w = image.getWidth();
            int h = image.getHeight();
            String landmark = String.format(Locale.ROOT, "%d,%d,%d,%d,%d,%d,%d,%d,%d,%d", w * 3 / 10, h * 4 / 10,
                w * 7 / 10, h * 4 / 10, w / 2, h * 11 / 20, w * 35 / 100, h * 7 / 10, w * 65 / 100, h * 7 / 10);
            Files.writeString(Paths.get(args[2]), "{\"feature\":[[" + feature + "]],\"landmark\":[[" + landmark + "]]}");
            System.out.println("Extract feature of 1 face from " + args[1]);
            return;
        }
        Matcher echo = Pattern.compile("echo '(.*)' > /tmp/xm_fdr_fifo")
            .matcher(args.length == 6 ? args[5] : "");
        if (!args[0].equals("docker") || !args[1].equals("exec") || !args[2].equals("fdr") || !echo.matches()) {
            System.err.println("unsupported: " + String.join(" ", args));
            System.exit(2);
        }
        String image = echo.group(1).replace("'\\''", "'");
        double[] grey = grey(read(image));
        byte[] feature = new byte[grey.length];
        for (int i = 0; i < grey.length; i++) {
            feature[i] = (byte) Math.round(grey[i]);
        }
        Files.write(Paths.get(image + ".bin"), feature);
    }

    /** The image of the file; exits when it is no image. */
    private static BufferedImage read(String path) throws Exception {
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) {
            System.out.println("no face: " + path + " is not an image");
            System.exit(1);
        }
        return image;
    }

    /** The mean grey level (0-255) of each cell of a 16 x 8 grid over the image. */
    private static double[] grey(BufferedImage image) {
        double[] sums = new double[128];
        int[] counts = new int[128];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int cell = y * 16 / image.getHeight() * 8 + x * 8 / image.getWidth();
                sums[cell] += ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000.0;
                counts[cell]++;
            }
        }
        for (int i = 0; i < sums.length; i++) {
            sums[i] = counts[i] == 0 ? 0 : sums[i] / counts[i];
        }
        return sums;
    }
}
