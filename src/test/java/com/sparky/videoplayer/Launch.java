/*
 * Runs the app once over media rows read from a file and prints the title and the text of each
 * row.
 */
package com.sparky.videoplayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The start: runs the app in Robolectric, its host, over a media store that holds a row for each
 * line of the file named by -Dmedia (the video's path, its duration in ms, its resolution, tab-separated),
 * and prints the screen. Run it with: mvn -B test -Dtest=Launch -Dmedia=FILE
 */
public class Launch extends AppScreen {
    @Test
    public void launch() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("media")))) {
            // Each line needs three tab-separated fields; a path with no file behind it is
            // inserted with size and date 0.
            String[] fields = line.split("\t");
            insert(new File(fields[0]), Long.parseLong(fields[1]), fields[2]);
        }
        start();
        System.out.println(title());
        for (String row : rows()) {
            System.out.println(row);
        }
    }
}
