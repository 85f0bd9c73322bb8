import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Plays the spoken clips.
 */
class Sound {

    /**
     * Start the WAV clip at path and return at once; the caller waits for the clip's length.
     * A clip that can't be played is reported on stderr and skipped.
     *
     * @param path the clip, relative to the working folder
     */
    public static void play(String path) {
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(path))) {
            Clip clip = AudioSystem.getClip();
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {clip.close();}
            });
            clip.open(stream);
            clip.start();
        } catch (Exception e) {
            System.err.println("Sound: cannot play " + path + ": " + e);
        }
    }
}
