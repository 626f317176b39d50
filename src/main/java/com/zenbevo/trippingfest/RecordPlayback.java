package com.zenbevo.trippingfest;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordPlayback {
    /** True as long as recording in progress */
    public static boolean recording = false;
    public static boolean playing = false; //true as long as playing in progress
    private static Writer outputWriter = null;
    private static BufferedReader inputReader;
    public static String recordingFilename; //the base name (without the .recording or .png extension)
    private static TrippingFest TF;
    private static ViewTrippingFest viewTF;
    private static int recordedScreenX, recordedScreenY; //dimensions of screen for the recording

    //icon (thumbnail size):
    final private static int iconHeight = TrippingFest.screenHeight/5;
    final private static int iconWidth = TrippingFest.screenWidth/5;

    public static boolean recordStart(TrippingFest tf, ViewTrippingFest viewTrippingFest) {
        viewTF = viewTrippingFest;

        //make sure the previous recording isn't still open:
        if (recording)
            recordStop(false);

        outputWriter = null;
        recording = false;

        // Check that the SD card is mounted.
        if (!Save.canWeWriteToExternalStorage())
            return false;

        // Get the name for the new recording:
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // The quoted TF is literal text. The name has one-second resolution and is later used for
        // both the .recording and the .png file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'TF'_yyyyMMdd_HHmmss");
        recordingFilename = dateFormat.format(date);
        final File file;
        file = new File(recordingDirectory(), recordingFilename+".recording");

        //Create a file on the SDCard, and create an output stream to write to it:
        try {
            file.createNewFile();
            if (file.canWrite()) {
                outputWriter = new BufferedWriter(new FileWriter(file));
                recording = true;

                // This fills DrawingStroke.allStrokeNames before pattern() indexes into it below.
                DrawingStroke.getAllDrawingStrokeNames();

                //save all current settings at start of the recording:
                if (!initializeSettings(tf)) {  //includes initialization of the color bkg
                    recordStop(false);
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // deleteRecording - delete the recording with this filename
    public static void deleteRecording(String filenameBase) {
        File sessionFile;
        File iconFile;

        sessionFile = new File(recordingDirectory(), filenameBase + ".recording");
        iconFile = new File(recordingDirectory(), filenameBase + ".png");
        // Each delete is tried on its own, so a missing icon does not stop the recording file from
        // being removed.
        try {
            sessionFile.delete();
        } catch (Exception e) {
            // TODO: Find a convenient way to log this
        }
        try {
            iconFile.delete();
        } catch (Exception e) {
            // TODO: Find a convenient way to log this
        }
    }


    // recordingDirectory - return directory we keep our recordings in
    public static File recordingDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "TrippingFest/Recordings/");
        // The directory is created on demand every time it is asked for.
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return (dir);
    }

    //initialize the recording with calls to all the relevant methods in order to record the default app state
    static boolean initializeSettings(TrippingFest myTF){
        int lo, hi;
        // The write order matters for playback: "pd" is applied to whatever pattern is current, so
        // "p" must come first. "color" must come before "gradientParams", which changes the
        // gradient set up by it.
        if (!pattern(TrippingFest.tfSettings.currentPatternOrd))  //initialize the pattern
            return(false);
        if (!patternDetail(TrippingFest.tfSettings.getCurrentPatternDetailOrd())) //initialize the detail
            return(false);
        if (!drawingMode(TrippingFest.tfSettings.getCurrentDrawingModeOrd())) //need the mode and line cap
            return(false);
        if (!lineCap(TrippingFest.mapLineCap2string(TrippingFest.tfSettings.getCurrentLineCapOrd())))
            return(false);

        if (!colorMix(TrippingFest.mapColorMix2string(TrippingFest.tfSettings.getCurrentColorMixOrd())))
            return(false);
        if (!filter(TrippingFest.mapFilter2string(TrippingFest.tfSettings.getCurrentFilterOrd())))
            return(false);

        if (!options(TrippingFest.tfSettings.isMirrorSameColorForAll(), TrippingFest.tfSettings.isMirrorRegular(), TrippingFest.tfSettings.isMirrorHorizontal(), TrippingFest.tfSettings.isMirrorVertical(), TrippingFest.tfSettings.isMirrorDiagonal(),
                TrippingFest.tfSettings.isMirrorPolar(), TrippingFest.tfSettings.getMirrorPolarCount(), TrippingFest.tfSettings.isMirrorPolarCentered(), TrippingFest.tfSettings.isTransparencyEnable(), TrippingFest.tfSettings.getTransparencyValue()))
            return(false);

        if (!colorSpace(TrippingFest.tfSettings.getCurrentColorSpaceOrd()))
            return(false);

        lo = 0;
        hi = 0;
        int colorOrd = TrippingFest.tfSettings.getCurrentColorMenuOrd();
        switch (colorOrd){
            case TrippingFest.MENU_COLOR_SINGLE:
                lo = TrippingFest.tfSettings.getColorSingle();
                break;
            case TrippingFest.MENU_COLOR_RANGED: {
                lo = TrippingFest.tfSettings.getColorMin();
                hi = TrippingFest.tfSettings.getColorMax();
                }
                break;
            case TrippingFest.MENU_COLOR_GRADIENT:
                lo = TrippingFest.tfSettings.getColorStart();
                hi = TrippingFest.tfSettings.getColorEnd();
                break;
        }
        //record the colors with color menu setting and color random smoothness
        if (!color(colorOrd, lo, hi, TrippingFest.tfSettings.getGradientSmoothness(), TrippingFest.tfSettings.isGradientFade(), TrippingFest.tfSettings.getColorBackground(), TrippingFestSettings.colorRandomSmoothness))
            return(false);

        //seed the random number generator, and make sure the playback randomization uses this seed:
        final long seed = System.currentTimeMillis();
        utils.randomRecordPlayReseed(seed);
        try {
            outputWriter.write("r," + Long.toString(seed) + "\n");  //record the seed used that made our drawing
            outputWriter.write("screenWH," + Integer.toString(TrippingFest.screenWidth) + "," + Integer.toString(TrippingFest.screenHeight) + "\n");  //record the current screen dimensions for scaling playback which may have a different screen size
            // Only in the gradient case is the drawing color cast to ColorGradient and its
            // direction and call count recorded.
            if (colorOrd == TrippingFest.MENU_COLOR_GRADIENT){
                //user's most recent gradient settings affect the playback:
                ColorGradient g = (ColorGradient) viewTF.getDrawingColor();
                final int dir = g.getDirection();
                final int ncalls = g.getNcalls();
                outputWriter.write("gradientParams,"+Integer.toString(dir)+","+Integer.toString(ncalls)+"\n");
            }
        } catch (Exception e) {
            recordStop(false);
            return (false);
        }

        //record the width on its own line since it may change, and be recorded alone in the middle
        return(widthSet(myTF.getWidthOnRecord()));
    }

    /**
     * Closing the BufferedWriter flushes its buffer. The icon is written after that and named
     * after the current recordingFilename.
     */
    public static void recordStop(boolean saveIcon){
        try {
            if (outputWriter != null)
                outputWriter.close();
            outputWriter = null;
        } catch (Exception e){}
        recording = false;

        if (saveIcon)
            iconSave();
    }

    /**
     * This runs on every drag event, so the write path stays a single formatted line with no extra
     * work.
     */
    public static boolean mouse(float X, float Y, int action, int finger) {
        //WARNING, this gets called a LOT on each mouse drag event
        if (recording) {
            try {
                outputWriter.write("m," + Integer.toString(action) + "," + Float.toString(X) + "," + Float.toString(Y) + "," + Integer.toString(finger) + "\n");
            }
            //assume there was some error like disk full or SDCard unmounted
            catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean pattern(int n){
        if (recording) {
            try {
                // The pattern is stored by name, not by ordinal. Playback maps it back with
                // mapStrokeName2ordinal and skips names it doesn't know.
                String name = DrawingStroke.allStrokeNames[n]; //write the pattern's name
                outputWriter.write("p,"+name+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean patternDetail(int n){
        if (recording) {
            try {
                outputWriter.write("pd,"+Integer.toString(n)+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean drawingMode(int n){
        if (recording) {
            try {
                outputWriter.write("drawingMode,"+Integer.toString(n)+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean lineCap(String s){
        if (recording) {
            try {
                outputWriter.write("lineCap,"+s+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean colorMix(String s){
        if (recording) {
            try {
                outputWriter.write("colorMix,"+s+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean filter(String s){
        if (recording) {
            try {
                outputWriter.write("filter,"+s+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean options(boolean mirrorSameColorForAll, boolean mirrorRegular, boolean mirrorHorizontal, boolean mirrorVertical, boolean mirrorDiagonal, boolean mirrorPolar, int mirrorPolarCount, boolean mirrorPolarCentered, boolean transparencyEnabled, int transparencyValue){
        if (recording) {
            try {
                // The fields are written in the order that interpret() reads from parts[1] to
                // parts[10], so both sides must change together.
                outputWriter.write("options,"+mirrorSameColorForAll+",");
                outputWriter.write(mirrorRegular+",");
                outputWriter.write(mirrorHorizontal+",");
                outputWriter.write(mirrorVertical+",");
                outputWriter.write(mirrorDiagonal+",");
                outputWriter.write(mirrorPolar+",");
                outputWriter.write(mirrorPolarCount+",");
                outputWriter.write(mirrorPolarCentered+",");
                outputWriter.write(transparencyEnabled+",");
                outputWriter.write(transparencyValue+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    /**
     * This writes seven values after the command. Playback reads parts[6] as the background and
     * treats parts[7] as optional, defaulting to 255 when it is absent.
     */
    public static boolean color(int colorOrd, int c1, int c2, int gradientSmoothness, boolean gradientFade, int backgroundColor, int smoothness){
        if (recording) {
            try {
                outputWriter.write("color,"+colorOrd+",");
                outputWriter.write(c1+",");
                outputWriter.write(c2+",");
                outputWriter.write(gradientSmoothness+",");
                outputWriter.write(gradientFade+",");
                outputWriter.write(backgroundColor+",");
                outputWriter.write(smoothness+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean colorSpace(int n){
        if (recording) {
            try {
                outputWriter.write("colorSpace,"+Integer.toString(n)+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean widthSet(int n){
        if (recording) {
            try {
                outputWriter.write("width,"+n+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean clear(boolean clearBackground){
        if (recording) {
            try {
                outputWriter.write("clear," + clearBackground + "\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    //any menu item with no arguments can go through here (i.e. undo)
    public static boolean simpleCommand(String c){
        if (recording) {
            try {
                // The trailing comma is dropped again by split on playback, so only the command
                // name reaches interpret().
                outputWriter.write(c + ",\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    public static boolean load(Uri uri){
        if (recording) {
            try {
                outputWriter.write("load,"+uri.toString()+"\n");
            } catch (IOException e) {
                recordStop(false);
                return false;
            }
        }
        return true;
    }

    //save icon, to picture sized to show in the file browser
    public static Bitmap iconSave(){
        Bitmap bitmap = null;

        try {
            bitmap = viewTF.getIconToSave(iconWidth, iconHeight);
            if (bitmap != null) {
                FileOutputStream fos;
                // create a file for the icon of the current recording:
                fos = new FileOutputStream(new File(recordingDirectory(), recordingFilename + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return(bitmap);
    }

    public boolean playStart(String filenameBase, ViewTrippingFest viewTrippingFest, TrippingFest tf) {
        final File dir = new File(Environment.getExternalStorageDirectory(), "TrippingFest/Recordings/");
        if (!dir.exists())
            dir.mkdirs();

        File file = new File(dir, filenameBase+".recording");

        //Create an input stream to read the file on the SDCard:
        try {
            if (file.canRead()) {
                inputReader = new BufferedReader(new FileReader(file));
                if (inputReader==null)
                    return false;

                viewTF = viewTrippingFest;
                // This is kept for interpret(), which runs later on the background thread.
                TF = tf; //need this later, to pass setWidthOnPlayback(int n)

                //start a background thread to read and perform the recording:
                final Thread myThread = new Thread(new playbackRunner());
                myThread.start();

                return true;
            }
        } catch (Exception e) {}

        return false;
    }

    public void playStop(){
        playing = false; //if it's still in progress, it will stop
    }


    //ReadLine from the given BufferedReader, returning null if there's any problem:
    private static String readLineTF(BufferedReader inputReader){
        String read = null;
        try {
            read = inputReader.readLine();
        } catch (Exception e){}
        return(read);
    }

    private static void close(Reader r){
        try {
            r.close();
        } catch (Exception e){}
    }

    //a Thread for running the playback:
    class playbackRunner implements Runnable {
        public void run() {
            try{
                //Loop: convert each line into a message for the UI thread:
                playing = true;
                // The loop ends on EOF, on a read error (readLineTF returns null), on an
                // interrupt, or when playStop clears playing.
                while (playing){
                    String line = readLineTF(inputReader);
                    if (line == null)  //EOF or error - quit loop
                        break;
                    if (Thread.currentThread().isInterrupted())
                        break;

                    //interpret the line
                    final Message m = interpret(line, viewTF);
                    if(m != null){
                        //send m to the real TrippingFest, then pause this thread until the UI
                        //thread signals that the drawing is done; sent under the lock, so the
                        //signal cannot come before the wait
                        synchronized (TrippingFest.drawingDone){
                            TF.wildWalkHandler.sendMessage(m);
                            TrippingFest.drawingDone.wait();
                        }
                    }
                }

                //tell the UI thread that the playback is done:
                final Message mm = Message.obtain();
                mm.what = 2;
                mm.obj = po;

                // po is reused for the final "done" message. It is safe to write here because the
                // UI thread has already signalled that the last drawing finished.
                po.command = TrippingFest.PLAYBACK_STOP_ID; //command that the playback recording is done

                TF.wildWalkHandler.sendMessage(mm);

                close(inputReader);
                inputReader = null;
            } catch (InterruptedException ie) {
                playing = false;
                close(inputReader);
                inputReader = null;
                // The interrupt flag is set again so that code further up this thread can still
                // see it.
                Thread.currentThread().interrupt();
            }
            // Finally, mark our event ended
            playing = false;
        }
    }

    public static float scalePlaybackX(float X){
        // scale from the recorded screen width to the current one:
        return TrippingFest.screenWidth*(X/recordedScreenX);
    }
    public static float scalePlaybackY(float Y){
        return TrippingFest.screenHeight*(Y/recordedScreenY);
    }

    //inner class for the Message from the playbackRunner thread to the UI thread.  NOTE! we have a copy po already defined so don't allocate this every time
    public class PlaybackObject {
        public PlaybackObject(){}  //nothing to initialize here
        public int command;    //commands to be performed on the playback (i.e. clear)

        public int action;  //for mouse events
        public float X, Y;
        public int finger;
        public boolean clearBackground; //for clear command
        public String filename; //for load
    }

    // A single one of these is enough: interpret() is only called from the playbackRunner thread
    private PlaybackObject po = new PlaybackObject();

    //interpret a recorded command and send it to the original TrippingFest in the proper format
    private Message interpret(String line, ViewTrippingFest v){
        try{
            final Message m;
            m = Message.obtain();
            m.what = 2;
            m.obj = po; //object for clear/undo etc. with 0 arguments!

            //now parse the line, the first entry HAS to be the command:
            po.command = 0;
            po.finger = 0;  //some mouse events don't have the optional argument

            //split at ","
            final String[] parts = line.split(",");

            // The largest line is "options": the command plus 10 values makes 11 parts.
            // String.split drops trailing empty fields, so "undo," becomes the single part "undo".
            if ((parts.length < 1) || (parts.length > 11))
                return null;

            // Lines that only change settings are applied here on the playback thread and return
            // null, so nothing is sent and the runner does not wait.
            if (parts[0].equals("p")) {
                //select pattern
                final int ordinal = DrawingStroke.mapStrokeName2ordinal(parts[1]); //decode the name to the ordinal value
                if (ordinal >= 0)
                    TF.userSelectedApattern(ordinal);
                return null;
            }

            if (parts[0].equals("pd")) {
                //select pattern detail (for the CURRENT pattern)
                TF.userSelectedApatternDetail(TrippingFest.tfSettings.currentPatternOrd, Integer.parseInt(parts[1]));
                return null;
            }

            if (parts[0].equals("m")) {
                //mouse event
                po.action = Integer.parseInt(parts[1]);
                po.X = scalePlaybackX(Float.parseFloat(parts[2]));
                po.Y = scalePlaybackY(Float.parseFloat(parts[3]));
                if (parts.length > 4)
                    po.finger = Integer.parseInt(parts[4]);

                return m;
            }

            if (parts[0].equals("drawingMode")) {
                final int dm = Integer.parseInt(parts[1]);
                TF.userSelectedAdrawingMode(dm);
                return null;
            }
            if (parts[0].equals("lineCap")) {
                final int ordinal = TrippingFest.lookupLineCap(parts[1]);
                if (ordinal >= 0)
                    TF.userSelectedAlineCap(ordinal);
                return null;
            }
            if (parts[0].equals("colorMix")) {
                final int ordinal = TrippingFest.lookupColorMix(parts[1]);
                if (ordinal >= 0)
                    TF.userSelectedAcolorMix(ordinal);
                return null;
            }
            if (parts[0].equals("filter")) {
                final int ordinal = TrippingFest.lookupFilter(parts[1]);
                if (ordinal >= 0)
                    TF.userSelectedAfilter(ordinal);
                return null;
            }
            if (parts[0].equals("options")) {
                TF.userSelectedOptions(Boolean.parseBoolean(parts[1]), Boolean.parseBoolean(parts[2]), Boolean.parseBoolean(parts[3]), Boolean.parseBoolean(parts[4]), Boolean.parseBoolean(parts[5]),
                        Boolean.parseBoolean(parts[6]), Integer.parseInt(parts[7]), Boolean.parseBoolean(parts[8]), Boolean.parseBoolean(parts[9]), Integer.parseInt(parts[10]));
                return null;
            }
            if (parts[0].equals("color")) {
                int rSmooth = 255;
                //the color random smoothness is optional
                if (parts.length >= 8)
                    rSmooth = Integer.parseInt(parts[7]);
                TF.userSelectedColors(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]),
                        Integer.parseInt(parts[4]), Boolean.parseBoolean(parts[5]), rSmooth);
                final int bkg = Integer.parseInt(parts[6]);
                TrippingFest.tfSettings.setColorBackground(bkg);
                viewTF.setOurBackgroundColor(bkg);
                return null;
            }
            if (parts[0].equals("gradientParams")) {
                //need to make sure the playback uses this color gradient's specific direction and stripe count!
                ColorGradient g = (ColorGradient) viewTF.getDrawingColor();
                int dir = Integer.parseInt(parts[1]);
                int ncalls = Integer.parseInt(parts[2]);

                g.setDirectionNcalls(dir, ncalls);
                return null;
            }
            if (parts[0].equals("colorSpace")) {
                TrippingFest.tfSettings.setCurrentColorSpaceOrd(Integer.parseInt(parts[1]));
                return null;
            }
            if (parts[0].equals("r")) {
                //random seed: seed the random number generator for playback the same way as for the recording
                long seed = Long.parseLong(parts[1]);
                utils.randomRecordPlayReseed(seed);
                return null;
            }
            // The screen size is saved for scalePlaybackX/Y. Until this line is read, both keep
            // their last values.
            if (parts[0].equals("screenWH")) {
                recordedScreenX = Integer.parseInt(parts[1]);
                recordedScreenY = Integer.parseInt(parts[2]);
                //save this, scalePlaybackX(), scalePlaybackY() use it for the mouse events
                return null;
            }
            if (parts[0].equals("width")) {
                TF.setWidthOnPlayback(Integer.parseInt(parts[1]));
                //set the width during playback
                return null;
            }
            // Command 3 is clear, 4 is undo, 6 is load, and 0 is left for mouse events. The runner
            // uses PLAYBACK_STOP_ID at the end of playback.
            if (parts[0].equals("clear")) {
                po.command = 3;
                po.clearBackground = Boolean.parseBoolean(parts[1]);
                return m;
            }
            if (parts[0].equals("undo")) {
                po.command = 4;
                return m;
            }
            if (parts[0].equals("load")) {
                po.command = 6;
                po.filename = parts[1];
                return m;
            }
        }
        catch (Exception e){
        }

        return null;
    }

    /**
     * extractIcon
     *
     * extract a bitmap representing this saved session, by loading the given file from the
     * recordings directory and scaling it to icon size
     */
    static public Bitmap iconExtract(Context c, String fileNameExt) {
        File dir = recordingDirectory();
        File file;
        Bitmap bitmap;

        file = new File(dir, fileNameExt);
        // If the file is missing or can't be decoded, decodeFile returns null and so does this
        // method.
        bitmap = BitmapFactory.decodeFile(file.toString());
        if (bitmap == null)
            return (null);
        //noinspection SuspiciousNameCombination
        return (Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, false));
    }

    /**
     * copyAssets - Copy demo sessions and their icons to the ../TrippingFest/Recordings directory
     *
     * We know our demo assets are in the top level of our assets directory with filenames of Demo1.recording
     */
    public static void copyAssets(TrippingFest tf) {
        // Abort if we don't have writeable external storage
        if (!Save.canWeWriteToExternalStorage())
            return;

        // Check if there are old versions of the demo files
        deleteOldDemoFilesFromRecordingsDirectory();

        // Copy demo files to the recordings directory
        try {
            AssetManager asMan = tf.getResources().getAssets();
            boolean failed = false;

            final String demoFiles[] = {
                    "Demo1.recording",
                    "Demo1.png",
                    "Demo2.recording",
                    "Demo2.png",
                    "Demo3.recording",
                    "Demo3.png",
                    "Demo4.recording",
                    "Demo4.png",
                    "Demo5.recording",
                    "Demo5.png",
                    "Demo6.recording",
                    "Demo6.png",
                    "Demo7.recording",
                    "Demo7.png",
                    "Demo8.recording",
                    "Demo8.png",
            };

            for (String filename : demoFiles) {
                failed = copyAssetFileToRecordingsDirectory(asMan, filename);
                if (failed)
                    break;
            }
        } catch (Exception e) {
            // TODO: find a convenient way to log this - AssetNotFound? or Android error?
        }
    }

    // copyAssetFileToRecordingsDirectory - copy a file from our assets as listed to Recordings;
    //  returns true if the file already exists, so that copying stops
    private static boolean copyAssetFileToRecordingsDirectory(AssetManager asMan, String filename) {
        InputStream inStream = null;
        FileOutputStream fileOutStream = null;

        File destFile = new File(recordingDirectory(), filename);
        try {
            // createNewFile returns true only if the file did not exist yet. An existing file
            // returns true from this method, and that stops copyAssets from copying any more demo
            // files.
            if (destFile.createNewFile()) {
                // File newly created, so we need to copy the data
                if (destFile.canWrite()) {
                    inStream = asMan.open(filename);
                    fileOutStream = new FileOutputStream(destFile);
                    try {
                        byte buffer[] = new byte[1024];
                        int bytesRead = 0;
                        do {
                            // read returns -1 at end of stream, so the loop stops on either 0 or
                            // -1.
                            bytesRead = inStream.read(buffer, 0, 1024);
                            if (bytesRead > 0) {
                                fileOutStream.write(buffer, 0, bytesRead);
                            }
                        } while (bytesRead > 0);
                        inStream.close();
                        fileOutStream.close();
                    } catch (Exception e) {
                        // A part copy is not kept, or it would count as copied next time.
                        destFile.delete();
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            // TODO: Find a convenient way to log this
        }
        // This closes the streams when the copy loop threw before it could close them.
        if (fileOutStream != null) utils.closeSilently(fileOutStream);
        utils.closeSilently(inStream);

        return(false);
    }

    private static FilenameFilter demoFilter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            // The demo files are named "Demo1.recording" and so on; any case matches.
            return(name.toLowerCase().startsWith("demo"));
        }
    };

    // deleteDemoFiles - delete the demo files from our Recordings directory
    private static void deleteOldDemoFilesFromRecordingsDirectory() {
        try
        {
            File recordingsDir = recordingDirectory();
            String demoFileNames[] = recordingsDir.list(demoFilter);

            // The loop stops at the first listed name that no longer exists. A null listing ends
            // in the catch.
            for (String file : demoFileNames) {
                File iconFile = new File(recordingDirectory(), file);
                if (iconFile.exists())
                    iconFile.delete();
                else
                    return;
            }
        } catch (Exception e) {
            // TODO: find a convenient way to log this
        }
    }

}
