/*
 * Reads NewFrame's source as text and gathers each quoted Files/<folder>/<name>.gif or .wav path,
 * adds fifteen numbered N clips and three name clips by loop, then checks the counts and that
 * every picture decodes and every clip has audio frames.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

/**
 * The pictures and clips that NewFrame names are in Files/ and load.
 */
class FilesTest {

    @Test
    void everyPictureAndClipLoads() throws Exception {
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/NewFrame.java")), "UTF-8");
        List<String> pictures = new ArrayList<String>(), clips = new ArrayList<String>();
        // Group 1 is the whole path and group 2 the extension; the name classes allow no spaces,
        // dots or deeper folders, so such paths are never collected.
        Matcher named = Pattern.compile("\"(Files/[A-Za-z]+/[A-Za-z0-9]+\\.(gif|wav))\"").matcher(source);
        while (named.find()) {(named.group(2).equals("gif") ? pictures : clips).add(named.group(1));}
        for (int i = 1; i < 16; i++) {clips.add("Files/Sounds/N" + i + ".wav");}
        for (int i = 1; i < 4; i++) {clips.add("Files/GSounds/name" + i + ".wav");}
        // Pictures are counted distinct, so a picture named twice counts once; clips are counted
        // with repeats.
        assertTrue(pictures.stream().distinct().count() == 24 && clips.size() > 90);
        // ImageIO.read returns null when no reader understands the file, which fails here with the
        // path as message.
        for (String picture : pictures) {assertNotNull(ImageIO.read(new File(picture)), picture);}
        for (String clip : clips) {
            try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(clip))) {
                assertTrue(stream.getFrameLength() > 0, clip);
            }
        }
    }
}
