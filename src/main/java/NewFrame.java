/*
 * Runs a Swing window of word problems with one operation on apples and baskets. The constructor
 * scales a 1366 x 768 design to the screen and builds every button and label once. Under a null
 * layout, parts are shown or hidden only by moving them with setBounds, and hidden ones sit
 * off-screen at zero size. Pressing play picks one of ten problems, weighted by the learner's
 * tries and successes in a per-user history file, and draws fitting random numbers. It then builds
 * the text from numbered phrase tokens and lays out the four operations (+, -, x, /) in shuffled
 * slots. Help, sketch, answer and instruction actions start threads that play sound clips and
 * sleep between steps, and the volatile wait flag makes the answer, sketch, help and instruction
 * handlers ignore clicks until a thread clears it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * The frame of the customized problem generator.
 */
class NewFrame extends JFrame implements ActionListener {
    /** App identifier. */
    public static final String APP_ID = "Gproblems4";
    /**
     * Single reader and writer of the history file, used by definetheproblem, readhistory and the
     * two wrappers below. Because HistoryData is an inner class, it fills this frame's tries and
     * successes arrays directly and reads through this frame's input field.
     */
    public final HistoryData history = new HistoryData();
     /**
      * Loads tries[1..10] and successes[1..10] from the file; a missing file, or one with no
      * non-blank line, is replaced by ten zero records through initialiseHistory(1).
      */
     public void readHistoryFile(){history.readhistoryfile();}
    /**
     * Rewrites the file with records for problems 1 to n-1, so n = 11 writes all ten lines; the
     * file is truncated on open, so any problem not written is lost.
     */
    public void writeHistoryFile(int n){history.writehistoryfile(n);}
    private final int level;         // plays no significant role in the code
    private final int case1;         // case=types of problems
    private final int page;          // page of the app from which we start
    private final int choice;        // choice of operation
    /**
     * Loader entry this frame was started from; the constructor keeps the frame only for 4 and 7
     * and otherwise calls the loader return at once.
     */
    private final int fromwhereLoader;
    private final int userId;       // learner id for the history file

    /**
     * Relative path of the learner's history file; HistoryData prefixes it with "Files/" and
     * passes it to DataPaths.getDataFile. Example: usr = 3 gives "GData4/history3.txt".
     */
    String filenameSt;        // output: history file
    /**
     * Screen pixels per design unit, set by adjustscreen; every position and size below is a
     * design value multiplied by one of these and truncated to int.
     */
    float xpixel, ypixel;           // used to find the actual positions of the picture
    int fontSize;
    /**
     * Design-unit layout values converted to pixels. xpos, ypos, xwidth and yheight are scratch
     * outputs overwritten by every findtheposition call, and xIconWidth and yIconHeight by every
     * findIconsizes call, so each must be read right after the call that sets it. Basket and apple
     * arrays are used from index 1.
     */
    int xpos, ypos, xwidth, yheight,
        xIconWidth, yIconHeight,            // position and sizes of the buttons
        xhelp, yhelp,
        xhelpinitial, yhelpinitial,           // position of the help
        helpwidth, helpheight,
        xtable, ytable, tablewidth, tableheight,        // table position
        xtable1, ytable1, table1width, table1height,        // table1 position
        tsestoswidth, tsestosheight, xtsestos[] = new int[7], ytsestos[] = new int[7],      // sizes and positions of the baskets
        tsestos1width, tsestos1height, xtsestos1[] = new int[3], ytsestos1[] = new int[3],      // sizes and positions of the elongated baskets
        xapple[] = new int[14], yapple[] = new int[14],     // positions of the apples
        xapple1[] = new int[21], yapple1[] = new int[21],     // positions of the apples
        xappleinitial[]=new int[13],yappleinitial[]=new int[13],
        thesex,  
        applewidth, appleheight, apple1width, apple1height,     //widths and height of the apples
        answerwidth, answerheight,      // widths and height of the answers
        xanswer[], yanswer[],         // positions of the answers
        screenW, screenH;           // screen
    float ratio;                     // height to width
    /**
     * tries and successes are indexed by problem number 1 to 10, with index 0 unused; they mirror
     * the history file, whose record n belongs to problem n.
     */
    int tries[] = new int[11];              // array of tries for each problem
    int successes[] = new int[11];          // array of succeses for each problem
    /**
     * Per problem successes divided by tries, or the marker 2 when a problem has no tries yet, as
     * set in definetheproblem.
     */
    float probabilitycorrect[] = new float[11];         // array of probability of correct answer for each problem
    /**
     * Lottery table filled in definetheproblem: problem i fills as many consecutive slots as its
     * weight, and a uniform draw over the filled slots picks the next problem.
     */
    int numbertochoice[] = new int[201];       // array for the choice of each problem
    /**
     * Phrase table for the problem text, addressed by token number: 1 to 37 are phrases, 101 and
     * 102 hold the current num1 and num2 as text, 140 is a full stop, 141 the chosen name and 142
     * a question mark.
     */
    String theline[] = new String[150];               // instructions
    /**
     * Token list of each problem in columns 1 to 15; column 0 and unused columns stay 0 and are
     * skipped when the text is built.
     */
    int probleminstructions[][] = new int[51][16];          // array for the instructions of each problem
    /**
     * These arrays are indexed by problem number. theanswer is the operation code (1 +, 2 -, 3 x,
     * 4 /), which is also the index of the answer label showing that operation. newline[p][1] and
     * newline[p][2] are the token columns where the second and third text lines begin, and
     * previousproblem1 and previousproblem2 hold the last two problems, newest first.
     */
    int thetype[] = new int[51],       // array of the type of problem for each problem
        theanswer[] = new int[51],     // array of the correct answer of each problem
        linesofproblem[] = new int[51],    // number of lines on screen for the problem
        newline[][] = new int[51][4],         // points to break line between the instructions
        theproblem, num1, num2, typeofproblem, answerofproblem, previousproblem,
        previousnum1, previousnum2,previousproblem1,previousproblem2;           // previous problem
    /**
     * Names indexed 1 to 3 and chosen by definename; index 3 sets thesex to 2, which selects the
     * "she" phrases in defineproblems.
     */
    String person[] = new String[11];                        // name of person
    /**
     * allapples[i] counts the apples now in basket i, and whichapple[i][k] holds the label number
     * of its k-th apple, so a removal always takes the last one added. Entries 1 and 2 serve both
     * the elongated baskets and circle tools 1 and 2. siraofanswer[j] is the operation shown in
     * answer slot j, and fromwhere is 1 on the start screen and 2 once play was pressed.
     */
    int xbase,ybase,basewidth,baseheight,
        allapples[]=new int[7],                            // number of apples on each tsestos
           whichapple[][]=new int[7][11],                      // whichapple on each tsestos
           alltsestos,                                // number of tsestos on table
           firstfreeapple,                            // number of first free apple to be draged
           siraofanswer[]= new int[5],namenum,Level,fromwhere;
    //
    JButton playb, exitb, homeb, teacherb, againb, instructions1b, instructions2b,         // the buttons
             instructions3b, sketchb,historyb,newhistoryb;
    /**
     * Icons are created once in the constructor, each scaled to the size computed just before it.
     */
    ImageIcon blueIcon, lightblueIcon,byeIcon, playIcon, sketchIcon, homeIcon, teacherIcon, againIcon,            // the icons
            instructionsIcon, textlabelIcon,
            answerlabelIcon, histanswerlabelIcon, answerRlabelIcon, answerGlabelIcon, explainIcon, 
            tableIcon, table1Icon, tsestosIcon, circleGIcon, circleYIcon, circleBIcon,
            tsestos1Icon, appleIcon, apple1Icon,baseIcon,circleWIcon,circledotIcon,
            speakingIcon,notspeakingIcon;
    /**
     * textanswerLabel[i] carries the text of operation i and answerLabel[i] its coloured
     * background; writeanswers moves both of a pair to the same slot. linetextLabel 1 to 3 hold
     * the problem lines.
     */
    JLabel textLabel, answerLabel[], textanswerLabel[], histanswerLabel[], histtextanswerLabel[],
            explainLabel,                                   // the labels of the answer
            infoLabel, speakingLabel,notspeakingLabel,circle1Label,circle2Label,        // label of the active problem
            waitLabel, numsuccessLabel[],linetextLabel[],               // label showing success/tries
            tableLabel, table1Label, tsestosLabel[], tsestos1Label[], // labels of the table
            circleLabel[],appleLabel[], apple1Label[];               // label of the groups of apples
    JLabel baseLabel,oppLabel;        // base of multiplication and opp of division
    /**
     * Start-screen parts: the two halves of the background and, for each operation row 1 to 4, a
     * number label, a yellow or red tries bar and a green success bar drawn over it.
     */
    JPanel historyPanel,infoPanel,successPanel[],triesPanel[],
            numsuccessPanel[], backgroundPanel, timePanel, explainPanel;
    /**
     * Background of the play screen, the upper 70 % and lower 30 % of the frame, placed by
     * screenForPlay.
     */
    JLabel wallPanelLabel, floorPanelLabel;
    /**
     * wait is set while a narration or answer sequence runs, and the listeners ignore clicks then.
     * The narration threads and the event thread share these flags, so they are volatile.
     */
    volatile boolean hastakenhelp, withsound,exit,firsttime,sketchfirsttime,iswritteninfile,        // if help has been used
             isgivenapple[]=new boolean[21],
             again, wait, tosketch;            // if "again" has been pushed
    /**
     * Reader shared by all HistoryData instances: openfileRead stores its Scanner here, and
     * readRecords and closefileRead use it.
     */
    Scanner input;

    /**
     * The frame of the customized problem generator.
     */
    public NewFrame() {
        // Initialise read-only launcher parameters
        level = Integer.parseInt(System.getProperty("lvl", "0"));
        // Each property falls back to "0" when absent; a value that is not an integer makes
        // Integer.parseInt throw NumberFormatException, so construction fails.
        case1 = Integer.parseInt(System.getProperty("case", "0"));
        page  = Integer.parseInt(System.getProperty("page", "0"));
        choice = Integer.parseInt(System.getProperty("choice", "0"));
        fromwhereLoader = Integer.parseInt(System.getProperty("fromwhereLoader", "0"));
        userId = Integer.parseInt(System.getProperty("usr", "0"));
        filenameSt = "GData4" + "/" + "history"+Integer.toString(userId)+".txt";
        // Start-screen state; the close handler below acts only on the values 1 and 2.
        fromwhere=1;

        // Override default close behavior; register single WindowListener
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE the window button does nothing by itself. This handler calls
        // AppLauncher.returnToEnLoaderAndExit with the same launcher values and swallows any
        // exception from it. Both branches act the same, and any other fromwhere leaves the window
        // open.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                switch(fromwhere){
                case 1:try{AppLauncher.returnToEnLoaderAndExit(Gproblems4.class, level, case1, page, choice, fromwhereLoader, userId);}catch(Exception ex){}
                    break;
                case 2:try{AppLauncher.returnToEnLoaderAndExit(Gproblems4.class, level, case1, page, choice, fromwhereLoader, userId);}catch(Exception ex){}
                    break;
                default:
                    break;
                }
            }
        });
        // firsttime makes writeproblem play the opening instruction for the first problem only,
        // and sketchfirsttime makes the first sketch play its hint; the threads clear these flags.
        firsttime=true;sketchfirsttime=true;
        ratio = 0.56222546f;                     // frame's height to width ratio
        // Must run before any layout value below, since all of them scale by xpixel and ypixel.
        adjustscreen();                             // scale the picture to the screen
//initialise
        xhelpinitial = (int) (1270 * xpixel); yhelpinitial = (int) (10 * ypixel);
        helpwidth = (int) (40 * xpixel); helpheight = (int) (40 * ypixel);
        xtable = (int) (300 * xpixel); ytable = (int) (380 * ypixel);
        tablewidth = (int) (900 * xpixel); tableheight = (int) (300 * ypixel);
        xtable1 = (int) (400 * xpixel); ytable1 = (int) (360 * ypixel);
        table1width = (int) (600 * xpixel); table1height = (int) (350 * ypixel);
        tsestoswidth = (int) (160 * xpixel); tsestosheight = (int) (110 * ypixel);
        xtsestos[1] = (int) (570 * xpixel); xtsestos[2] = (int) (710 * xpixel);
        xtsestos[3] = (int) (430 * xpixel); xtsestos[4] = (int) (850 * xpixel);
        xtsestos[5] = (int) (300 * xpixel); xtsestos[6] = (int) (980 * xpixel);
        ytsestos[1] = (int) (420 * ypixel); ytsestos[2] = (int) (412 * ypixel);
        ytsestos[3] = (int) (430 * ypixel); ytsestos[4] = (int) (405 * ypixel);
        ytsestos[5] = (int) (440 * ypixel); ytsestos[6] = (int) (395 * ypixel);
        tsestos1width = (int) (270 * xpixel); tsestos1height = (int) (180 * ypixel);
        xtsestos1[1] = (int) (430 * xpixel); xtsestos1[2] = (int) (690 * xpixel);
        ytsestos1[1] = (int) (380 * ypixel); ytsestos1[2] = (int) (350 * ypixel);
        applewidth = (int) (35 * xpixel); appleheight = (int) (35 * ypixel);
        apple1width = (int) (40 * xpixel); apple1height = (int) (40 * ypixel);
        answerwidth = (int) (150 * xpixel); answerheight = (int) (75 * ypixel);
        xbase = (int) (570 * xpixel); ybase = (int) (600 * ypixel);
        basewidth = (int) (250 * xpixel); baseheight = (int) (75 * ypixel);
        // Two columns at x 150 and 210, and six rows 50 units apart from y 400, give starting
        // places for apples 1 to 12 beside the table, used by problems 6 and 7. Example: apple 5
        // is the odd slot of row i = 3, so x 150 and y 500.
        for (int i = 1; i < 7; i++) {
            xappleinitial[2 * i - 1] = (int) (150 * xpixel);
            xappleinitial[2 * i ] = (int) (210 * xpixel);
            yappleinitial[2 * i - 1] = (int) ((400 + (i - 1) * 50) * ypixel);
            yappleinitial[2 * i ] = yappleinitial[2 * i - 1];
        }

        // The null layout means every component is placed only by explicit setBounds calls; the
        // rest of the class hides components by moving them off-screen or shrinking them to zero
        // size.
        setSize(screenW, screenH);                      // initialise problem generator
        setLayout(null);
        setVisible(true);

// find icon sizes
        findIconsizes(1400, 800);
        blueIcon = new ImageIcon(new ImageIcon("Files/Pic/blue.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        lightblueIcon = new ImageIcon(new ImageIcon("Files/Pic/lightblue.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(65, 55);
        teacherIcon = new ImageIcon(new ImageIcon("Files/Pic/teacherb.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        againIcon = new ImageIcon(new ImageIcon("Files/Pic/again.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        byeIcon = new ImageIcon(new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        playIcon = new ImageIcon(new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        homeIcon = new ImageIcon(new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(65, 55);
        instructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        sketchIcon = new ImageIcon(new ImageIcon("Files/Pic/sketch.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(800, 150);
        textlabelIcon = new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(70, 40);
        histanswerlabelIcon = new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        // Answer, table, basket, apple and base icons use the layout sizes computed above instead
        // of xIconWidth and yIconHeight.
        answerlabelIcon = new ImageIcon(new ImageIcon("Files/Pic/magenta.gif").getImage().getScaledInstance(answerwidth, answerheight, Image.SCALE_SMOOTH));
        answerRlabelIcon = new ImageIcon(new ImageIcon("Files/Pic/answerRlabel.gif").getImage().getScaledInstance(answerwidth, answerheight, Image.SCALE_SMOOTH));
        answerGlabelIcon = new ImageIcon(new ImageIcon("Files/Pic/answerGlabel.gif").getImage().getScaledInstance(answerwidth, answerheight, Image.SCALE_SMOOTH));
        tableIcon = new ImageIcon(new ImageIcon("Files/Pic/table1.gif").getImage().getScaledInstance(tablewidth, tableheight, Image.SCALE_SMOOTH));
        table1Icon = new ImageIcon(new ImageIcon("Files/Pic/table1.gif").getImage().getScaledInstance(table1width, table1height, Image.SCALE_SMOOTH));
        tsestosIcon = new ImageIcon(new ImageIcon("Files/Pic/tsestos.gif").getImage().getScaledInstance(tsestoswidth, tsestosheight, Image.SCALE_SMOOTH));
        tsestos1Icon = new ImageIcon(new ImageIcon("Files/Pic/tsestos.gif").getImage().getScaledInstance(tsestos1width, tsestos1height, Image.SCALE_SMOOTH));
        appleIcon = new ImageIcon(new ImageIcon("Files/Pic/apple.gif").getImage().getScaledInstance(applewidth, appleheight, Image.SCALE_SMOOTH));
        apple1Icon = new ImageIcon(new ImageIcon("Files/Pic/apple.gif").getImage().getScaledInstance(apple1width, apple1height, Image.SCALE_SMOOTH));
        baseIcon = new ImageIcon(new ImageIcon("Files/Pic/base.gif").getImage().getScaledInstance(basewidth, baseheight, Image.SCALE_SMOOTH));
        findIconsizes(50, 50);
        circleYIcon = new ImageIcon(new ImageIcon("Files/Pic/circleY.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        circleGIcon = new ImageIcon(new ImageIcon("Files/Pic/circleG.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        circleBIcon = new ImageIcon(new ImageIcon("Files/Pic/circleB.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(30, 30);
        circleWIcon = new ImageIcon(new ImageIcon("Files/Pic/circleW.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        circledotIcon = new ImageIcon(new ImageIcon("Files/Pic/circledot.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(50, 50);
        speakingIcon = new ImageIcon(new ImageIcon("Files/Pic/speaking.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        notspeakingIcon = new ImageIcon(new ImageIcon("Files/Pic/notspeaking.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

        //initialise bottons
        playb = new JButton(playIcon);
        sketchb = new JButton(sketchIcon);
        exitb = new JButton(byeIcon);
        homeb = new JButton(homeIcon);
        // Button font size scales with the screen width; 18 design points become 25 at xpixel
        // 1.4056.
        int fs=(int)(18*xpixel);
        historyb = new JButton("HISTORY");historyb.setFont(new Font("Serif", Font.PLAIN, fs));
        historyb.setForeground(Color.blue);
        historyb.addActionListener(this);
        newhistoryb = new JButton("CLEAR HISTORY");newhistoryb.setFont(new Font("Serif", Font.PLAIN, fs));
        newhistoryb.addActionListener(this);
        newhistoryb.setForeground(Color.blue);
        instructions1b = new JButton(instructionsIcon);
        instructions2b = new JButton(instructionsIcon);
        instructions3b = new JButton(instructionsIcon);

        //initialise labels
        speakingLabel=new JLabel(speakingIcon);notspeakingLabel=new JLabel(notspeakingIcon);
        circle2Label=new JLabel(circleWIcon);withsound=true;
        circle1Label=new JLabel(circledotIcon);
        // Arrays have five entries so that the four operation rows can be addressed 1 to 4.
        numsuccessPanel=new JPanel[5];numsuccessLabel=new JLabel[5];successPanel=new JPanel[5];triesPanel=new JPanel[5];
        for(int i=1;i<5;i++){
            numsuccessPanel[i]=new JPanel();numsuccessPanel[i].setSize((int)(150*xpixel),(int)(50*ypixel));
            numsuccessLabel[i]=new JLabel();numsuccessPanel[i].setBackground(Color.YELLOW);
            successPanel[i]=new JPanel();triesPanel[i]=new JPanel();
            triesPanel[i].setSize((int)(350*xpixel),(int)(50*ypixel)); successPanel[i].setSize((int)(350*xpixel),(int)(50*ypixel));
            successPanel[i].setBackground(Color.GREEN);
            triesPanel[i].setBackground(Color.YELLOW);
            }
        teacherb = new JButton(teacherIcon);
        againb = new JButton(againIcon);
        backgroundPanel = new JPanel();historyPanel=new JPanel();
        wallPanelLabel = new JLabel(lightblueIcon);
        floorPanelLabel = new JLabel(blueIcon);
        textLabel = new JLabel(textlabelIcon);
        answerLabel = new JLabel[5];
        for (int i = 1; i < 5; i++) {
            answerLabel[i] = new JLabel(answerlabelIcon);
        }
        histanswerLabel = new JLabel[5];
        for (int i = 1; i < 5; i++) {
            histanswerLabel[i] = new JLabel(histanswerlabelIcon);
        }
        textanswerLabel=new JLabel[5];
        // This local fontSize, not the field, is reused for several label fonts below, each time
        // rescaled from a different design size.
        int fontSize=(int)(40*xpixel);
        for (int i = 1; i < 5; i++) {
            textanswerLabel[i]=new JLabel();
            textanswerLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            textanswerLabel[i].setForeground(Color.blue);textanswerLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            textanswerLabel[i].setVerticalAlignment(SwingConstants.CENTER);
        }
        histtextanswerLabel=new JLabel[5];
        fontSize=(int)(30*xpixel);
        for (int i = 1; i < 5; i++) {
            histtextanswerLabel[i]=new JLabel();
            histtextanswerLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            histtextanswerLabel[i].setForeground(Color.blue);histtextanswerLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            histtextanswerLabel[i].setVerticalAlignment(SwingConstants.CENTER);
        }
        // oppLabel, the equation text on the base, uses the 30-unit font size set just above.
        baseLabel=new JLabel(baseIcon);oppLabel=new JLabel();oppLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
        oppLabel.setForeground(Color.blue);oppLabel.setHorizontalAlignment(SwingConstants.CENTER);
        oppLabel.setVerticalAlignment(SwingConstants.CENTER);
        infoPanel = new JPanel();infoPanel.setBackground(Color.pink);int fs2=(int)(22*xpixel);
        infoLabel = new JLabel("PROBLEMS WITH ONE OPERATION");
        infoLabel.setForeground(Color.blue);
        infoLabel.setFont(new Font("Serif", Font.BOLD,fs2));
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setVerticalAlignment(SwingConstants.CENTER);
        explainPanel=new JPanel();explainPanel.setSize((int)(150*xpixel),(int)(30*ypixel));
        fontSize=(int)(15*xpixel);
        explainLabel=new JLabel("SUCC. / TRIES");
        explainLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
        explainLabel.setHorizontalAlignment(SwingConstants.CENTER);
            explainLabel.setVerticalAlignment(SwingConstants.CENTER);explainLabel.setForeground(Color.blue);
        linetextLabel=new JLabel[5];
        fontSize=(int)(30*xpixel);
        for (int i = 1; i < 5; i++) {
            linetextLabel[i]=new JLabel();
            linetextLabel[i].setFont(new Font("Serif", Font.PLAIN, fontSize));
            linetextLabel[i].setForeground(Color.blue);linetextLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
            linetextLabel[i].setVerticalAlignment(SwingConstants.CENTER);
        }
        tableLabel = new JLabel(tableIcon);
        table1Label = new JLabel(table1Icon);
        // Ten basket labels of each kind exist, but the mouse handler serves regular baskets 1 to
        // 6 and elongated baskets 1 to 2.
        tsestosLabel=new JLabel[11];
        for (int i = 1; i < 11; i++) {
            tsestosLabel[i] = new JLabel(tsestosIcon);
            }
        tsestos1Label=new JLabel[11];
        for (int i = 1; i < 11; i++) {
            tsestos1Label[i] = new JLabel(tsestos1Icon);
            }
        // Circle tools: 1 and 2 drop apples into the places of the two elongated baskets, and 3
        // adds or removes regular baskets.
        circleLabel=new JLabel[4];
        circleLabel[1] = new JLabel(circleGIcon);
        circleLabel[2] = new JLabel(circleYIcon);        
        circleLabel[3] = new JLabel(circleBIcon);
        // Twenty apple labels of each size; findfreeapple reports 21 when all of them are given
        // out.
        appleLabel=new JLabel[21];
        for (int i = 1; i < 21; i++) {
            appleLabel[i] = new JLabel(appleIcon);
        }
        apple1Label=new JLabel[21];
        for (int i = 1; i < 21; i++) {
            apple1Label[i] = new JLabel(apple1Icon);
        }

//add listeners
//and widgets
        infoPanel.setBackground(Color.pink);
        // Swing paints earlier-added children over later ones. Adding buttons and small labels
        // first, and tables, panels and backgrounds last, keeps the interactive parts on top; the
        // same order puts each answer text over its coloured label and apples over baskets and
        // tables.
        add(playb);playb.addActionListener(this);
        add(exitb);exitb.addActionListener(this);
        add(homeb);homeb.addActionListener(this);
        add(instructions1b);instructions1b.addActionListener(this);
        add(instructions2b);instructions2b.addActionListener(this);
        add(instructions3b);instructions3b.addActionListener(this);
        add(sketchb);sketchb.addActionListener(this);

        add(speakingLabel);add(notspeakingLabel);
        // Each component gets its own listener instance, but all instances work on the same frame
        // state.
        add(circle1Label);circle1Label.addMouseListener(new theMouseListener());            //sound on
        add(circle2Label);circle2Label.addMouseListener(new theMouseListener());            //sound off
        for (int i = 1; i < 5; i++) {
            add(numsuccessLabel[i]);        //  success / tries problem
            add(numsuccessPanel[i]);
            add(successPanel[i]);add(triesPanel[i]);
            
        }
        add(teacherb);teacherb.addActionListener(this);
        add(againb);againb.addActionListener(this);

        for (int i = 1; i < 5; i++) {
            add(linetextLabel[i]);        //line label problem
        }
        add(textLabel);
        // Answer clicks are caught on the text labels, which sit above the coloured answer labels
        // added later.
        for (int i = 1; i < 5; i++) {
            add(textanswerLabel[i]);
            textanswerLabel[i].addMouseListener(new theMouseListener());        //text next to answer label
        }
        
         for (int i = 1; i < 5; i++) {
            add(histtextanswerLabel[i]);        //text next to answer label
        }
        add(oppLabel);add(baseLabel);        //base of the operation
        for (int i = 1; i < 5; i++) {
            add(answerLabel[i]);
        }
        for (int i = 1; i < 5; i++) {
            add(histanswerLabel[i]);
        }
        for (int i = 1; i < 21; i++) {
            add(appleLabel[i]);        //apple labels
        }
        for (int i = 1; i < 21; i++) {
            add(apple1Label[i]);        //apple labels
        }
        for (int i = 1; i < 11; i++) {
            add(tsestosLabel[i]);        //basket labels
            tsestosLabel[i].addMouseListener(new theMouseListener());
        }
        for (int i = 1; i < 4; i++) {                       //tool labels
            add(circleLabel[i]);circleLabel[i].addMouseListener(new theMouseListener());
        }
        for (int i = 1; i < 3; i++) {
            add(tsestos1Label[i]);        //elongated basket labels
            tsestos1Label[i].addMouseListener(new theMouseListener());
        }

        add(table1Label);
        add(tableLabel);
        add(historyb);add(newhistoryb);

        add(infoLabel);        
        add(infoPanel);
        add(explainLabel);        
        add(explainPanel);
        add(backgroundPanel);add(historyPanel);add(wallPanelLabel);add(floorPanelLabel);
        // Only launches from loader entries 4 and 7 start the activity; otherwise hand back to the loader
        if((fromwhereLoader != 7) & (fromwhereLoader != 4)){
      try { AppLauncher.returnToEnLoaderAndExit(Gproblems4.class, level, case1, page, choice, fromwhereLoader, userId); } catch (Exception e) {}
         }else {screenForChoices();
        findtheposition(10, 10, 65, 55);
        playb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(10, 75, 65, 55);
        exitb.setBounds(xpos,ypos,xwidth,yheight);
        // The previous-problem fields start at 0, which matches no problem number, so the first
        // pick is unrestricted.
        definelines();defineproblems();previousproblem=0;previousproblem1=0;previousproblem2=0;previousnum1=0;previousnum2=0;
        findtheposition(310,0,50,50);speakingLabel.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(370,10,30,30);circle1Label.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(410,0,50,50);notspeakingLabel.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(470,10,30,30);circle2Label.setBounds(xpos,ypos,xwidth,yheight);withsound=true;}
    }

    /**
     * Adjust the picture
     */
    public void adjustscreen() {
        ratio = 0.56222546f;
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Fits a 1366 x 768 design into the screen at the fixed height-to-width ratio 0.56222546
        // (inverse_ratio 1.7786459 is its inverse), then keeps 96% of the height. Example 1920 x
        // 1080: 0.5625 is not below the frame ratio, so the width is 1920 and the height is
        // (int)(0.5622 x 1920) = 1079, then 1035; xpixel = 1.4056 and ypixel = 1.3477. A 2560 x
        // 1080 screen is limited by height instead: width 1920, height 1036.
        int ws = d.width; int hs = d.height; float screen_ratio = (float) hs / ws;
        float frame_ratio = ratio;float inverse_ratio = 1.7786459f; // frame height to width and width to height
        if (screen_ratio < frame_ratio) {
            screenH = hs; screenW = (int) (inverse_ratio * screenH);
            // The 0.96 factor shrinks only the height, so ypixel ends about 4 % below the value
            // the ratio alone gives, while xpixel keeps the full width.
            screenH=(int) (0.96*screenH);xpixel = screenW / 1366f;ypixel = screenH / 768f;//adjust the dimensions
        } else {
            screenW = ws; screenH = (int) (frame_ratio * screenW);
            screenH=(int) (0.96*screenH);xpixel = screenW / 1366f;ypixel = screenH / 768f;//adjust the dimensions
        }
    }

    /**
     * Define the different lines of the problem
     */
    public void definelines() {
        // Phrase numbers are referenced by the token lists in defineproblems, so changing an index
        // changes every problem using it. Phrase 2 is the singular form of 1, and 16 of 15;
        // writeproblem relies on this by adding 1.
        theline[1] = "On the table there are ";
        theline[2] = " On the table there is ";
        theline[3] = " I put ";
        theline[4] = " put another ";
        theline[5] = " ";
        theline[6] = " Each basket has ";
        theline[7] = " two baskets";
        theline[8] = "The first basket has ";
        theline[9] = " and the second basket has ";
        theline[10] = "He will put ";
        theline[11] = " baskets and each basket has ";
        theline[12] = "How many are all the apples? ";
        theline[13] = "How many are all the apples now? ";
        theline[14] = " takes ";
        theline[15] = "apples";
        theline[16] = " apple ";
        theline[17] = "How many baskets will he need? ";
        theline[18] = " and the second basket is empty.";
        theline[19] = "How many apples will we put in the second basket ";
        theline[20] = "so all apples be  ";
        theline[21] = "How many apples are left on the table ?";
        theline[22] = "bought ";
        theline[23] = " and he will put them in ";
        theline[24] = " in each basket. ";
        theline[25] = "In each basket he will put the same number of apples.";
        theline[26] = "baskets";
        theline[27] = "which have together ";
        theline[28] = "How many apples are in the second basket? ";
        theline[29] = "How many apples will he put in each basket?";
        theline[30] = "more. ";
        theline[31] = "less. ";
        theline[32] = " ";
        theline[33] = "How many apples will  she put in each basket?";
        theline[34] = "In each basket she will put the same number of apples.";
        theline[35] = "How many baskets will she need ?";
        theline[36] = "She will put ";
        theline[37] = " and she will put them in ";
        // definename picks one of these names and copies it into phrase 141.
        person[1] = "George ";
        person[2] = "Michael ";
        person[3] = "Mary ";
        // Phrase 141 starts empty and is replaced by definename before each problem's text is
        // built.
        theline[140] = ". ";
        theline[141] = "";
        theline[142] = "?";

    }

    /**
     * Define the type, answer and line sequence of each problem
     */
    public void defineproblems() {
        // Clears all tables first, because the method runs again before every problem and some
        // token choices depend on thesex.
        for (int i = 0; i < 51; i++) {
            for (int j = 0; j < 16; j++) {
                probleminstructions[i][j] = 0;
            }
        }

        for (int i = 0; i < 51; i++) {
            thetype[i] = 0;
        }
        for (int i = 0; i < 51; i++) {
            for (int j = 0; j < 4; j++) {
                newline[i][j] = 0;
            }
        }

        //problem 1
        thetype[1] = 1;
        theanswer[1] = 1;
        linesofproblem[1] = 2;

        // Problem 1 reads: table has num1 apples, the name puts another num2 apples, how many now?
        // Columns 1 to 6 form line one and 7 to 10 line two, as newline 7 and 11 say; the answer
        // is addition.
        probleminstructions[1][1] = 1;
        probleminstructions[1][2] = 101;
        probleminstructions[1][3] = 15;
        probleminstructions[1][4] = 140;
        probleminstructions[1][5] = 141;
        probleminstructions[1][6] = 4;
        probleminstructions[1][7] = 102;
        probleminstructions[1][8] = 15;
        probleminstructions[1][9] = 140;
        probleminstructions[1][10] = 13;
        newline[1][1] = 7;
        newline[1][2] = 11;

        //problem2
        thetype[2] = 1;
        theanswer[2] = 1;
        linesofproblem[2] = 3;

        // Problem 2: two baskets, the first with num1 apples and the second with num2, how many in
        // all? Columns 1 to 4, 5 to 10 and 11 form the three lines; addition.
        probleminstructions[2][1] = 1;
        probleminstructions[2][2] = 7;
        probleminstructions[2][3] = 140;
        probleminstructions[2][4] = 8;
        probleminstructions[2][5] = 101;
        probleminstructions[2][6] = 15;
        probleminstructions[2][7] = 9;
        probleminstructions[2][8] = 102;
        probleminstructions[2][9] = 15;
        probleminstructions[2][10] = 140;
        probleminstructions[2][11] = 12;

        newline[2][1] = 5;
        newline[2][2] = 11;

        //problem3
        thetype[3] = 2;
        theanswer[3] = 2;
        linesofproblem[3] = 2;

        // Problem 3: table has num1 apples, the name takes num2, how many are left? Line two holds
        // only the question in column 10; subtraction.
        probleminstructions[3][1] = 1;
        probleminstructions[3][2] = 101;
        probleminstructions[3][3] = 15;
        probleminstructions[3][4] = 140;
        probleminstructions[3][5] = 141;
        probleminstructions[3][6] = 14;
        probleminstructions[3][7] = 102;
        probleminstructions[3][8] = 15;
        probleminstructions[3][9] = 140;
        probleminstructions[3][10] = 21;
        newline[3][1] = 10;
        newline[3][2] = 11;

        //problem4
        thetype[4] = 2;
        theanswer[4] = 2;
        linesofproblem[4] = 3;

        // Problem 4: two baskets, the first with num2 apples; how many must go into the second so
        // that there are num1 in all? The answer is num1 - num2, a subtraction.
        probleminstructions[4][1] = 1;
        probleminstructions[4][2] = 7;
        probleminstructions[4][3] = 140;
        probleminstructions[4][4] = 8;
        probleminstructions[4][5] = 102;
        probleminstructions[4][6] = 15;
        probleminstructions[4][7] = 140;
        probleminstructions[4][8] = 19;
        probleminstructions[4][9] = 20;
        probleminstructions[4][10] = 101;
        probleminstructions[4][11] = 142;
        newline[4][1] = 5;
        newline[4][2] = 9;

        //problem5
        thetype[5] = 3;
        theanswer[5] = 3;
        linesofproblem[5] = 2;

        // Problem 5: num1 baskets with num2 apples each, how many apples? Multiplication.
        probleminstructions[5][1] = 1;
        probleminstructions[5][2] = 101;
        probleminstructions[5][3] = 11;
        probleminstructions[5][4] = 102;
        probleminstructions[5][5] = 15;
        probleminstructions[5][6] = 140;
        probleminstructions[5][7] = 12;
        newline[5][1] = 4;
        newline[5][2] = 8;

        //problem6
        thetype[6] = 4;
        theanswer[6] = 4;
        linesofproblem[6] = 3;

        // Problem 6: the name bought num1 apples and puts num2 in each basket; how many baskets
        // are needed? Division. Column 1 is the name, so the text starts without phrase 1.
        probleminstructions[6][1] = 141;
        probleminstructions[6][2] = 22;
        probleminstructions[6][3] = 101;
        probleminstructions[6][4] = 15;
        // addf picks the "he" or "she" form of a phrase from thesex; before definename has run,
        // thesex is 0 and this test selects the "he" forms.
        int addf=23;
        if(thesex==2){addf=37;}
        probleminstructions[6][5] = addf;
        probleminstructions[6][6] = 26;
        probleminstructions[6][7] = 140;
        addf=10;if(thesex==2){addf=36;}
        probleminstructions[6][8] = addf;
        probleminstructions[6][9] = 102;
        probleminstructions[6][10] = 15;
        probleminstructions[6][11] = 24;
        addf=17;if(thesex==2){addf=35;}
        probleminstructions[6][12] = addf;

        newline[6][1] = 8;
        newline[6][2] = 12;

        //problem7
        thetype[7] = 4;
        theanswer[7] = 4;
        linesofproblem[7] = 3;
        // Problem 7: the name bought num1 apples to share evenly among num2 baskets; how many go
        // in each? Division.
        probleminstructions[7][1] = 141;
        probleminstructions[7][2] = 22;
        probleminstructions[7][3] = 101;
        probleminstructions[7][4] = 15;
        addf=23;
        if(thesex==2){addf=37;}
        probleminstructions[7][5] =addf;
        probleminstructions[7][6] = 102;
        probleminstructions[7][7] = 26;
        probleminstructions[7][8] = 140;
        addf=25;
        if(thesex==2){addf=34;}
        probleminstructions[7][9] = addf;
        if(thesex==1){addf=29;}else{addf=33;}
        probleminstructions[7][10] =addf;
        newline[7][1] = 9;
        newline[7][2] = 10;

        //problem8
        thetype[8] = 2;
        theanswer[8] = 2;
        linesofproblem[8] = 3;

        // Problem 8: two baskets hold num1 apples together and the first has num2; how many are in
        // the second? Subtraction. Phrase 32 is a single space.
        probleminstructions[8][1] = 1;
        probleminstructions[8][2] = 7;
        probleminstructions[8][3] = 32;
        probleminstructions[8][4] = 27;
        probleminstructions[8][5] = 101;
        probleminstructions[8][6] = 15;
        probleminstructions[8][7] = 140;
        probleminstructions[8][8] = 8;
        probleminstructions[8][9] = 102;
        probleminstructions[8][10] = 15;
        probleminstructions[8][11] = 140;
        probleminstructions[8][12] = 28;
        newline[8][1] = 6;
        newline[8][2] = 12;

        //problem9
        thetype[9] = 5;
        theanswer[9] = 1;
        linesofproblem[9] = 3;

        // Problem 9: the first basket has num1 apples and the second num2 more; how many are in
        // the second? Its type is 5, but the answer is addition.
        probleminstructions[9][1] = 1;
        probleminstructions[9][2] = 7;
        probleminstructions[9][3] = 140;
        probleminstructions[9][4] = 8;
        probleminstructions[9][5] = 101;
        probleminstructions[9][6] = 15;
        probleminstructions[9][7] = 9;
        probleminstructions[9][8] = 102;
        probleminstructions[9][9] = 30;
        probleminstructions[9][10] = 28;
        newline[9][1] = 5;
        newline[9][2] = 10;

        //problem10
        thetype[10] = 2;
        theanswer[10] = 2;
        linesofproblem[10] = 3;

        // Problem 10: as problem 9 but with num2 fewer, so the answer is subtraction.
        probleminstructions[10][1] = 1;
        probleminstructions[10][2] = 7;
        probleminstructions[10][3] = 140;
        probleminstructions[10][4] = 8;
        probleminstructions[10][5] = 101;
        probleminstructions[10][6] = 15;
        probleminstructions[10][7] = 9;
        probleminstructions[10][8] = 102;
        probleminstructions[10][9] = 31;
        probleminstructions[10][10] = 28;
        newline[10][1] = 5;
        newline[10][2] = 10;
    }

    /**
     * Draw the sketch basics for the problems other than 5 to 7
     */
    public void drawbasics1() {
        // Sketch setup for problems 1 to 4 and 8 to 10. Problem 1 gets circle tools 1 and 2 and
        // problem 3 only tool 1 instead of baskets, while the others get both elongated baskets.
        // In every case the apple counts and records of all baskets are zeroed and every apple is
        // marked free, so apples hidden by clearScreenOfhelp can be handed out again.
        table1Label.setBounds(xtable1, ytable1, table1width, table1height);
        if((theproblem!=1)&(theproblem!=3)){
        for(int i=1;i<3;i++){placetsestos1(i);allapples[i]=0;}}   
        if(theproblem==1){
          findtheposition(550, 580, 50, 50);
        circleLabel[1].setBounds(xpos, ypos, xwidth, yheight);
        findtheposition(800,580,50,50);
        circleLabel[2].setBounds(xpos, ypos, xwidth, yheight);allapples[1]=0; allapples[2]=0;}
        if(theproblem==3){
        findtheposition(550, 580, 50, 50);
        circleLabel[1].setBounds(xpos, ypos, xwidth, yheight);allapples[1]=0;
            allapples[2]=0;}
        for(int i=1;i<7;i++){for(int j=1;j<11;j++){whichapple[i][j]=0;}}
        for(int i=1;i<21;i++){isgivenapple[i]=false;}// all apples are available
  }    
    
    /**
     * Draw the sketch basics for the problems 5 to 7
     */
    public void drawbasics() {
        // Sketch setup for problems 5 to 7: the wide table and circle tool 3, which adds baskets.
        // Basket count and apple records are reset, and for problems 6 and 7 the num1 apples are
        // laid out beside the table so the learner can move them into baskets.
        tableLabel.setBounds(xtable, ytable, tablewidth, tableheight);
        findtheposition(650, 580, 50, 50);
        circleLabel[3].setBounds(xpos, ypos, xwidth, yheight);
        alltsestos=0;for(int i=1;i<7;i++){allapples[i]=0;}
        for(int i=1;i<7;i++){for(int j=1;j<11;j++){whichapple[i][j]=0;}}
        for(int i=1;i<21;i++){isgivenapple[i]=false;}//all apples are available
      if((theproblem==6)||(theproblem==7)){for(int i=1;i<(num1+1);i++){placeappleinitial(i);}}      
  }  


    
    //ACTION PERFORMED
    /**
     * In case of button push performs actions
     *
     * @param ae - button cklick by the user
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Each branch tests the source separately, so an event runs only the branch of its button;
        // the two history buttons are not blocked by wait.
        if (ae.getSource() == historyb){
            readhistory();displayHistory();}        
        if (ae.getSource() == newhistoryb){
            initialiseHistory(2);}        

        // Play starts a new problem. fromwhere 2 marks play for the close handler, and the screen
        // is cleared and rebuilt. Navigation buttons stay disabled until the ending thread enables
        // them again, and imagesrun chooses and shows the problem.
        if (ae.getSource() == playb) {
            fromwhere=2;clearScreenOfplay();
            screenForPlay();playb.setEnabled(false);homeb.setEnabled(false);
            teacherb.setEnabled(false);sketchb.setEnabled(false);
            imagesrun();teacherb.setEnabled(true);sketchb.setEnabled(true);instructions1b.setEnabled(true);
        }
        // again makes imagesrun keep the current problem number and draw only new numbers;
        // imagesrun clears the flag.
        if (ae.getSource() == againb) {
            again = true;clearScreenOfplay();
            screenForPlay(); playb.setEnabled(false);homeb.setEnabled(false);
            teacherb.setEnabled(false);sketchb.setEnabled(false);
            imagesrun();teacherb.setEnabled(true);sketchb.setEnabled(true);
        }
        if (ae.getSource() == homeb) {
            fromwhere=1;screenForChoices();
        }
        // Ignored while a narration runs. Otherwise it marks help as taken, so a later correct
        // answer is not counted as a success, and runs the help animation on its own thread.
        if ((!wait) && (ae.getSource() == teacherb)) {
            clearScreenOfhelp();
            hastakenhelp = true;wait = true;help helper = new help(); new Thread(helper).start();
        }
        if (ae.getSource() == exitb) {
            try {AppLauncher.returnToEnLoaderAndExit(Gproblems4.class, level, case1, page, choice, fromwhereLoader, userId);}
                catch (Exception e){}
        }
        // Each instruction button sets wait before starting its thread, so a second press is
        // ignored until that thread clears it.
        if ((!wait) && (ae.getSource() == instructions1b)) {
            wait = true;instructions1 playinstructions = new instructions1(); new Thread(playinstructions).start();
        }
        if ((!wait) && (ae.getSource() == instructions2b)) {
            wait = true;sketchinstructions sketchinst = new sketchinstructions(); new Thread(sketchinst).start();
        }
        if ((!wait) && (ae.getSource() == instructions3b)) {
            wait = true;playagaininstructions playagaininst = new playagaininstructions(); new Thread(playagaininst).start();
        }
        // Clears any help drawing and picks the sketch layout by problem range; tosketch later
        // lets the threads enable the sketch instruction button.
        if ((!wait) && (ae.getSource() == sketchb)) {
        clearScreenOfhelp(); tosketch=true;
        if((theproblem<5)||(theproblem>7)){drawbasics1();}
        else{drawbasics();}
        sketchinstructionsinit sketchinstr = new sketchinstructionsinit(); new Thread(sketchinstr).start();
        }
    }

    /**
     * Find a position according to bith resolution ration width to height and
     * the current screen
     */
    public void findtheposition(int x, int y, int w, int h) {
        // Converts a design rectangle to pixels and stores it in the shared fields instead of
        // returning it. Example: with xpixel 1.4056 and ypixel 1.3477, (10, 75, 65, 55) becomes
        // (14, 101, 91, 74).
        xpos = (int) (x * xpixel);ypos = (int) (y * ypixel);
        xwidth = (int) (w * xpixel);yheight = (int) (h * ypixel);
    }

    /**
     * Find icon sizes according to the current screen
     */
    public void findIconsizes(int w, int h) {
        // Same scaling for a size only, written to xIconWidth and yIconHeight.
        xIconWidth = (int) (w * xpixel);yIconHeight = (int) (h * ypixel);
    }

    /**
     * Define name
     */
    public void definename() {
        // Picks 1, 2 or 3 uniformly, writes that name into phrase 141 and sets thesex to 2 only
        // for index 3, otherwise 1. defineproblems must run after this to pick matching phrases,
        // as imagesrun does.
        Random random = new Random();int i = (random.nextInt(3)+1);
        theline[141] = person[i]; namenum = i;thesex=1;
        if (i == 3) {thesex = 2;}
    }

    /**
     * Define numbers
     */
    public void definenumbers() {
        Random random = new Random();
        // Problems 1 to 4: num2 is 1 to 5 and num1 is num2 to 10, so num1 is never below num2 and
        // the subtraction text never shows a larger number taken from a smaller one.
        if (theproblem < 5) {
            num2 = (random.nextInt(5)+1);num1 = random.nextInt(11 -  num2) +  num2;
            // Moves the pair 2, 2 to 3, 2 for problems 1 and 2, since 2 + 2 and 2 x 2 are both 4.
            // It moves 4, 2 to 6, 2 for problems 3 and 4, since 4 - 2 and 4 : 2 are both 2.
            if (((theproblem == 1)|(theproblem == 2))&((num1 == 2)&(num2 == 2))){num1 =3;}
            if (((theproblem == 3)|(theproblem == 4))&((num1 == 4)&(num2 == 2))){num1 =6;}
            // Problem 4 needs num1 above num2: equal values are split by lowering num2, or by
            // raising num1 when num2 is 1. Example: 3, 3 becomes 3, 2.
            if ((theproblem == 4)&&(num1 == num2)){if(num2>1){num2--;}else{num1++;}}
        }
        // Problem 5: both factors are 2 to 6 with a product of at most 13; the start values 14 and
        // 1 force at least one draw, and 2 x 2 becomes 3 x 2.
        if (theproblem == 5) {
            num1 = 14;num2 = 1;
            while (num1*num2>13){
            num1 = random.nextInt(5)+2;num2 = random.nextInt(5)+2;
            if ((num1 == 2)&(num2 == 2)){num1 = 3;}}
        }
        // Problems 6 and 7: num2 is 2 to 6 and num1 is 2 to 6 times num2, redrawn until at most
        // 12, the number of starting places beside the table. The factor 2 always fits, so the
        // loop ends; 4 and 2 become 6 and 2.
        if ((theproblem == 6)||(theproblem == 7)) {
            num1 = 14;num2 = random.nextInt(5)+2;
            while (num1>12){num1 = (random.nextInt(5)+2)*num2;}
            if((num1 == 4)&(num2 == 2)){num1 = 6;}
        }
        // Problem 8: num2 is 1 to 5 and num1 runs from num2 up to num2 + 10; equal values are
        // separated as in problem 4, so num1 - num2 is 1 to 10.
        if (theproblem == 8) {
            num2 = (random.nextInt(5)+1);num1 = random.nextInt(11) +  num2;
            if((num1 == 4)&(num2 == 2)){num1 = 6;}
            if(num1==num2){if(num2>1){num2--;}else{num1++;}}
        }
        // Problem 9: num1 is 3 to 9 and num2 is 1 to 10 - num1, so num1 + num2 is at most 10, the
        // slot count of an elongated basket.
        if (theproblem == 9) {
            num1 = random.nextInt(7)+3;num2 = random.nextInt(10-num1)+1;
            if ((num1 == 2)&(num2 == 2)){num1 = 4;}
        }
        // Problem 10: num1 is 2 to 10 and num2 is 1 to num1 - 1. Example: for num1 5, nextInt(4)
        // gives 0 to 3, so num2 is 4 down to 1.
        if (theproblem == 10) {
            num1 = random.nextInt(9)+2;num2 = num1-random.nextInt(num1-1)-1;
            if ((num1 == 4)&(num2 == 2)){num1 = 6;}
        }
    }

    /**
     * Write problem according to defined name and numbers
     */
    public void writeproblem() {
        // Number tokens 101 and 102 must be refreshed before the lines are built, since the token
        // lists hold only their indexes.
        String st1, st2;
        st1 = Integer.toString(num1) + " ";
        st2 = Integer.toString(num2) + " ";
        theline[101] = st1;
        theline[102] = st2;
        //
        // first line
        //
        int yLine;
        // Two-line problems start at y 70 and three-line ones at 55; lines are 37 design units
        // apart.
        if (linesofproblem[theproblem] == 2) {
            yLine=70;
        } else {
            yLine=55;
        }
        String st = "";
        int i1;
        // Line one takes columns 1 to newline[p][1] - 1. Example: problem 1 with num1 1 turns
        // tokens 1 and 15 into 2 and 16, giving " On the table there is 1  apple . " followed by
        // the name and " put another ".
        for (int i = 1; i < newline[theproblem][1]; i++) {
            i1 = probleminstructions[theproblem][i];
            if (i1 > 0) {
                // Singular rule: phrase 1 becomes 2 when the next column is a number token whose
                // value is 1, and phrase 15 becomes 16 when the previous column is one. Column 0
                // is always 0, so the look-back at column 1 matches nothing.
                if ((i1 == 1) & (num1 == 1)&(probleminstructions[theproblem][i+1]==101)) {
                    i1++;
                }//apple instead of apples
                if ((i1 == 1) & (num2 == 1)&(probleminstructions[theproblem][i+1]==102)) {
                    i1++;
                }//apple instead of apples
                if ((i1 == 15) & (num1 == 1)&(probleminstructions[theproblem][i-1]==101)) {
                    i1++;
                }//apple instead of apples
                if ((i1 == 15) & (num2 == 1)&(probleminstructions[theproblem][i-1]==102)) {
                    i1++;
                }//apple instead of apples
                st = st + theline[i1];
            }
        }
        linetextLabel[1].setText(st);
        findtheposition(340, yLine, 750, 40);
        linetextLabel[1].setBounds(xpos, ypos, xwidth,yheight);
        //
        // second line
        //
        st = "";
        // Line two covers columns newline[p][1] to newline[p][2] - 1. For problem 1 with num2 3
        // these are 7 to 10, giving "3 apples. How many are all the apples now? ".
        for (int i = newline[theproblem][1]; i < newline[theproblem][2]; i++) {
            i1 = probleminstructions[theproblem][i];
            if (i1 > 0) {
                if ((i1 == 1) & (num1 == 1)&(probleminstructions[theproblem][i+1]==101)) {
                    i1++;
                }//apple instead of apples
                if ((i1 == 1) & (num2 == 1)&(probleminstructions[theproblem][i+1]==102)) {
                    i1++;
                }//apple instead of apples
                if ((i1 == 15) & (num1 == 1)&(probleminstructions[theproblem][i-1]==101)) {
                    i1++;
                }//apple instead of apples
                if ((i1 == 15) & (num2 == 1)&(probleminstructions[theproblem][i-1]==102)) {
                    i1++;
                }//apple instead of apples
                st = st + theline[i1];
            }
        }
        linetextLabel[2].setText(st);
        findtheposition(340, yLine+37, 750, 40);
        linetextLabel[2].setBounds(xpos, ypos, xwidth,yheight);
        //
        // third line
        //
        if (linesofproblem[theproblem] > 2) {
            st = "";
            for (int i = newline[theproblem][2]; i < 15; i++) {
                i1 = probleminstructions[theproblem][i];
                if (i1 > 0) {
                    if ((i1 == 1) & (num1 == 1)&(probleminstructions[theproblem][i+1]==101)) {
                        i1++;
                    }//apple instead of apples
                    if ((i1 == 1) & (num2 == 1)&(probleminstructions[theproblem][i+1]==102)) {
                        i1++;
                    }//apple instead of apples
                    if ((i1 == 15) & (num1 == 1)&(probleminstructions[theproblem][i-1]==101)) {
                        i1++;
                    }//apple instead of apples
                    if ((i1 == 15) & (num2 == 1)&(probleminstructions[theproblem][i-1]==102)) {
                        i1++;
                    }//apple instead of apples
                    st = st + theline[i1];
                }
            }
            linetextLabel[3].setText(st);
            findtheposition(340, yLine+74, 750, 40);
            linetextLabel[3].setBounds(xpos, ypos, xwidth,yheight);
        }
        // Answers are laid out after the text; the opening voice instruction plays only for the
        // first problem of the session, on its own thread.
        writeanswers();
        if(firsttime){sayfirstinstruction sayfirstinstr = new sayfirstinstruction(); new Thread(sayfirstinstr).start();}

    }

    /**
     * Write names and numbers for the answers
     */
    public void writeanswers() {
        // Label i always carries operation i; only its place changes, because slot j at x 290,
        // 520, 740 or 960 receives label siraofanswer[j] and its background. Subtraction and
        // division put the larger number first, and division shows ":" when num1 is larger, "/"
        // otherwise. Example: num1 3 and num2 7 give "7 - 3" and "7 / 3".
        String st;
        findtheposition(290, 250, 150, 75);
        st = Integer.toString(num1) + " + " + Integer.toString(num2);
        textanswerLabel[1].setText(st);
        textanswerLabel[siraofanswer[1]].setBounds(xpos,ypos,xwidth,yheight);answerLabel[siraofanswer[1]].setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(520, 250, 150, 75);
        if (num1 > num2) {st = Integer.toString(num1) + " - " + Integer.toString(num2);} else {
            st = Integer.toString(num2) + " - " + Integer.toString(num1);}
        textanswerLabel[2].setText(st);
        textanswerLabel[siraofanswer[2]].setBounds(xpos,ypos,xwidth,yheight);answerLabel[siraofanswer[2]].setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(740, 250, 150, 75);
        st = Integer.toString(num1) + " x " + Integer.toString(num2);
        textanswerLabel[3].setText(st);
        textanswerLabel[siraofanswer[3]].setBounds(xpos,ypos,xwidth,yheight);answerLabel[siraofanswer[3]].setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(960, 250, 150, 75);
        if (num1 > num2) {st = Integer.toString(num1) + " : " + Integer.toString(num2);} else {
            st = Integer.toString(num2) + " / " + Integer.toString(num1);}
        textanswerLabel[4].setText(st);
        textanswerLabel[siraofanswer[4]].setBounds(xpos,ypos,xwidth,yheight);answerLabel[siraofanswer[4]].setBounds(xpos,ypos,xwidth,yheight);
    }

    /**
     * Place tsestos i
     * @param i is the number of the tsestos to place
     */
    public void placetsestos(int i) {
        // Regular basket i goes to its fixed place from the constructor; places exist for i 1 to
        // 6.
        tsestosLabel[i].setBounds(xtsestos[i], ytsestos[i],tsestoswidth, tsestosheight);
    }

    /**
     * Place tsestos1 i
     * @param i is the number of the tsestos1 to place
     */
    public void placetsestos1(int i) {
        // Elongated basket i, 1 or 2, goes to its fixed place.
        tsestos1Label[i].setBounds(xtsestos1[i], ytsestos1[i], tsestos1width, tsestos1height);
    }

    /**
     * Find the apple positions in tsestos i
     * @param i is the number of the tsestos
     */
    public void findapplepositions(int i) {
        //specific places
        xapple[1] = xtsestos[i] + (int) (55 * xpixel);
        // Six slots relative to basket i's corner: slots 2, 1 and 3 at 25 units down, slot 6 on
        // the rim row and slots 4 and 5 at 50 down. placeapple recomputes them on every call, so
        // they always refer to the basket being filled. Example: slot 3 of basket 1 sits 100 units
        // right of x 570.
        xapple[2] = xtsestos[i] + (int) (10 * xpixel);
        xapple[3] = xtsestos[i] + (int) (100 * xpixel);
        xapple[4] = xtsestos[i] + (int) (35 * xpixel);
        xapple[5] = xtsestos[i] + (int) (75 * xpixel);
        xapple[6] = xtsestos[i] + (int) (55 * xpixel);

        yapple[1] = ytsestos[i] + (int) (25 * ypixel);
        yapple[2] = yapple[1];
        yapple[3] = yapple[1];
        yapple[7] = yapple[1];
        yapple[8] = yapple[1];
        yapple[6] = ytsestos[i];
        yapple[9] = yapple[6];
        yapple[10] = yapple[6];
        yapple[4] = ytsestos[i] + (int) (50 * ypixel);
        yapple[5] = yapple[4];
    }

    /**
     * Find the apple positions in tsestos1 i
     * @param i is the number of the elongated tsestos
     */
    public void findapple1positions(int i) {
        //specific places
        xapple1[1] = xtsestos1[i] + (int) (80 * xpixel);
        // Ten slots in three rows: 3, 1, 2, 4 at 70 units down, 5, 9, 6 at 100 down and 7, 10, 8
        // at 30 down. Slot 9 ends on the 100 row because its later assignment wins.
        xapple1[2] = xtsestos1[i] + (int) (120 * xpixel);
        xapple1[3] = xtsestos1[i] + (int) (30 * xpixel);
        xapple1[4] = xtsestos1[i] + (int) (170 * xpixel);        
        xapple1[5] = xtsestos1[i] + (int) (50 * xpixel);
        xapple1[6] = xtsestos1[i] + (int) (140 * xpixel);
        xapple1[7] = xtsestos1[i] + (int) (50 * xpixel);
        xapple1[8] = xtsestos1[i] + (int) (140 * xpixel);
        xapple1[9] = xtsestos1[i] + (int) (100 * xpixel);
        xapple1[10] = xtsestos1[i] + (int) (100 * xpixel);
        yapple1[1] = ytsestos1[i] + (int) (70 * ypixel);
        yapple1[2] = yapple1[1];
        yapple1[3] = yapple1[1];
        yapple1[4] = yapple1[1];
        yapple1[9] = yapple1[1];
        yapple1[5] = ytsestos1[i] + (int) (100 * ypixel);
        yapple1[6] = yapple1[5];
        yapple1[9] = yapple1[5];
        yapple1[7] = ytsestos1[i] + (int) (30 * ypixel);
        yapple1[8] = yapple1[7];
        yapple1[10] = yapple1[7];
    }

    /**
     * Place an apple on tsestos i in position j and number t
     * @param t is the number of the apple
     * @param j is the specific position in the tsestos
     * @param i is the number of the tsestos
     */
    public void placeapple(int j, int t, int i) {
        // Label t is moved to slot j of basket i; a label keeps only its latest place, so placing
        // it again moves it.
        findapplepositions(i);
        appleLabel[t].setBounds(xapple[j], yapple[j], applewidth, appleheight);
    }

    /**
     * Place an apple on tsestos i in place j and number t
     * @param j is the position in the corresponding elongated tsestos
     * @param t is the number of the apple
     * @param i is the number of the elongated tsestos
     */
    public void placeapple1(int j, int t, int i) {
        // Same for the larger apple labels in an elongated basket; j may be 1 to 10.
        findapple1positions(i);
        apple1Label[t].setBounds(xapple1[j], yapple1[j], apple1width, apple1height);
    }
   /**
     * Place apple t at its initial position beside the table
     *@param t is the apple to be placed in the corresponding position
     */
    public void placeappleinitial(int t) {
        // Valid for t 1 to 12, the starting places filled in the constructor.
        appleLabel[t].setBounds(xappleinitial[t], yappleinitial[t], applewidth, appleheight);
    }

    /**
     * Take apple with number t from its labels
     */
    public void takeapple1(int t){
        // Hides by moving off-screen with zero size; the label stays in the frame and is reused
        // later.
        apple1Label[t].setBounds(-1000, 0, 0, 0);
    }

    /**
     * Take apple with number t from its labels
     */
    public void takeapple(int t){
        appleLabel[t].setBounds(-1000, 0, 0, 0);
    }

    /**
     * Find what answer is in each position
     */
    public void definesiraofanswers() {
        // Builds a random permutation of 1 to 4 by rejection: each draw picks a slot, and the next
        // operation number goes there only if the slot is empty. Example: draws 3, 3, 1, 4, 2 put
        // operations 2, 4, 1, 3 into slots 1 to 4.
        int i = 1;
        for (int j = 1; j < 5; j++) {
            siraofanswer[j] = 0;
        }
        Random random = new Random();
        while (i < 5) {
            int j = random.nextInt(4) + 1;
            if (siraofanswer[j] == 0) {
                siraofanswer[j] = i;i++;
            }
        }
    }

    /**
     * Define if the problem is identical to one of the last two
     */
 public boolean isnotperfect(int num,int previous1,int previous2){
     // True when num equals either of the two previous problems; a previous value of 0 matches no
     // problem.
     boolean isit=false;
     if(num==previous1)isit=true;
     if(num==previous2)isit=true;
     return isit;
    }
    /**
     * Define the problem of next step
     */
    public void definetheproblem() {
        boolean isnot=true;
        // Reloads tries and successes from the file, so the weights below use the stored counts.
        history.readhistoryfile();
        // ntriesmax is the largest try count of any problem; each problem's tries are divided by
        // it below.
        int ntriesmax = 0;         //   max number of tries
        for (int i = 1; i < 11; i++) {
            if (ntriesmax < tries[i]) {
                ntriesmax = tries[i];
            }
        }
        float fractionoftries[] = new float[11];         // fraction of tries for each problem
        // When nothing has been tried, every fraction is set to 1, which avoids a division by
        // zero.
        for (int i = 1; i < 11; i++) { //normalise tries to maximum number of tries
            if (ntriesmax > 0) {
                fractionoftries[i] = (float) tries[i] / ntriesmax;

            } else {
                fractionoftries[i] = 1;
            }
        }

        // 2 is above any real success rate, so it marks a problem with no tries.
        for (int i = 1; i < 11; i++) {
            probabilitycorrect[i] = 2;
            if (tries[i] > 0) {
                probabilitycorrect[i] = (float) successes[i] / tries[i];
            }

        }

        for (int i = 1; i < 201; i++) {
            numbertochoice[i] = 0;
        }
        int si = 0;
        // A tried problem gets 2 + (int)(10 (1 - rate)) slots, plus (int)(10 (1 - tries / max))
        // more for being tried less than the most-tried one; an untried problem gets 15. Example:
        // 3 of 4 with a maximum of 8 tries gives 4 plus 5, so 9 slots, while one always solved and
        // tried most gets 2.
        for (int i = 1; i < 11; i++) {//cumulative distribution function
            if (probabilitycorrect[i] != 2) {
                int is = (int) (10 * (1 - probabilitycorrect[i])) + 2;
                for (int j = 1; j < is + 1; j++) {
                    numbertochoice[si + j] = i;
                }
                si += is;

                int j = (int) (10 * (1 - fractionoftries[i]));
                for (int j1 = 1; j1 < j + 1; j1++) {
                    numbertochoice[si + j1] = i;
                }
                si += j;
            }
            if (probabilitycorrect[i] == 2) {
                si += 15;
                for (int j = 1; j < 16; j++) {
                    numbertochoice[si - 15 + j] = i;
                }
            }
          
        }
      
        // Draws a slot uniformly from 1 to si and repeats while it names one of the last two
        // problems. Every problem with a success rate up to 1 holds at least 2 slots and at most
        // two problems are excluded, so a draw eventually succeeds.
        Random r = new Random();
        while(isnot){int ir2=r.nextInt(si)+1;theproblem = numbertochoice[ir2];
         isnot=isnotperfect(theproblem,previousproblem1,previousproblem2);}
    }

    /*
     * Runs the rest of the program: define next problem and run images of the program
     */
    public void imagesrun() {
        // definename must come before defineproblems, since the token lists pick "he" or "she"
        // phrases from thesex.
        definename();defineproblems();
        wait = false;
        
        // Resets per-problem state: sketch and replay buttons are disabled, help counts as not
        // taken, and the answer backgrounds return to the neutral icon after a green or red mark.
        instructions2b.setEnabled(false); instructions3b.setEnabled(false);againb.setEnabled(false);
        hastakenhelp = false;
        wait = false;tosketch=false;
        for (int i = 1; i < 5; i++) {
            answerLabel[i].setIcon(answerlabelIcon);
        }
        definesiraofanswers();
        findtheposition(10, 140, 65, 55);
        instructions1b.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(10, 205, 65, 55);
        teacherb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(80, 10, 65, 55);
        againb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(150, 10, 65, 55);
        instructions3b.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(10, 270, 65, 55);
        sketchb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(80, 270, 65, 55);
        instructions2b.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(300, 50, 800, 150);textLabel.setBounds(xpos,ypos,xwidth,yheight);

        
        // With again set, the current problem number is kept and only new numbers are drawn.
        if(!again){definetheproblem();}
        // Keeps the last two problem numbers, newest in previousproblem1: the first run fills
        // previousproblem1, the second shifts it to previousproblem2, and later runs shift through
        // this first statement. A replay pushes the same number again, so both can end equal.
        if(previousproblem1 > 0&previousproblem2 > 0){previousproblem2=previousproblem1;previousproblem1=theproblem;}
        if(previousproblem1 == 0){previousproblem1=theproblem;}
        else{if(previousproblem2 == 0){previousproblem2=previousproblem1;previousproblem1=theproblem;}}
        again = false;
        typeofproblem = thetype[theproblem];
        answerofproblem = theanswer[theproblem];
        // Numbers are redrawn while they match the previous round of the same problem, so a replay
        // always shows a new pair; the new values are then saved for the next round.
        definenumbers();
        while ((previousproblem == theproblem)&(previousnum1 == num1)&(previousnum2 == num2)) {
            definenumbers();
        }
        previousproblem = theproblem;
        previousnum1 = num1;
        previousnum2 = num2;
        writeproblem();
    }
    
/**
     * Hide the history display, without resetting tries and successes
     */
    
    public void clearHistoryDisplay(int t){
        // Acts only for t = 1. It moves the four history rows, their operation labels and the
        // heading off-screen, while the counters keep their values.
        if(t==1 ){
            for (int i = 1; i < 5; i++) {
                numsuccessPanel[i].setBounds(-400, 0, 50, 50);
                numsuccessLabel[i].setBounds(-400, 0, 50, 50);
                successPanel[i].setBounds(-400,0,50,50); triesPanel[i].setBounds(-400,0,50,50); 
                histtextanswerLabel[i].setBounds(0,0,0,0);
            }
            for (int i = 1; i < 5; i++) {
                histanswerLabel[i].setBounds(-1000, 0, 0, 0);histtextanswerLabel[i].setBounds(-1000, 0, 0, 0);
            }
            explainPanel.setBounds(-1000, 0, 0, 0);explainLabel.setBounds(-1000, 0, 0, 0);
         }}

    /*
     *   Show the start screen with the history area
     */
    public void screenForChoices(){
        // Builds the start screen: play enabled, play-only parts hidden, the info banner on the
        // gray left half and the light gray right half for history, with HISTORY and CLEAR HISTORY
        // at the top right. The home button is hidden here and placed again by screenForPlay.
        clearHistoryDisplay(1);playb.setEnabled(true);
        instructions1b.setBounds(0,0,0,0);instructions2b.setBounds(0,0,0,0);instructions3b.setBounds(0,0,0,0);
        textLabel.setBounds(-1000,0,0,0);teacherb.setBounds(-1000,0,0,0);againb.setBounds(-1000,0,0,0);
        sketchb.setBounds(-1000,0,0,0);
        findtheposition(70,200,550,40);
        infoPanel.setBounds(xpos,ypos,xwidth,yheight);
        infoLabel.setBounds(xpos,ypos,xwidth,yheight);
        homeb.setBounds(0,0,0,0);
        backgroundPanel.setBounds(0,0,screenW/2,screenH);
        backgroundPanel.setBackground(Color.GRAY);historyPanel.setBackground(Color.LIGHT_GRAY);
        historyPanel.setBounds(screenW/2,0,screenW/2,screenH);
        findtheposition(740,10,150,30);historyb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(910,10,250,30);newhistoryb.setBounds(xpos,ypos,xwidth,yheight);
        clearHistoryDisplay(1);
    }
    
    /*
     * Clear the labels in table and table 1 in case of play button
     */
    public void clearScreenOfplay(){
        // Hides every drawing, answer and problem-line label, so a new problem starts from an
        // empty table; it runs before each new or repeated problem and in the ending thread.
        tableLabel.setBounds(-1000, 0, 0, 0);table1Label.setBounds(-1000, 0, 0, 0);
        for (int i = 1; i < 21; i++) {
        appleLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 21; i++) {
        apple1Label[i].setBounds(-1000, 0, 0, 0);}
        for (int i = 1; i < 11; i++) {
            tsestos1Label[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 11; i++) {
            tsestosLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 4; i++) {
            circleLabel[i].setBounds(-1000, 0, 0, 0);
        }
        baseLabel.setBounds(-1000,0,0,0);oppLabel.setBounds(-1000,0,0,0);
        for(int i=1;i<5;i++){answerLabel[i].setBounds(-1000, 0, 0, 0);textanswerLabel[i].setBounds(-1000, 0, 0, 0);}
        textLabel.setBounds(-1000,0,0,0);
        for(int i=1;i<4;i++){                 //line label problem
            linetextLabel[i].setBounds(-1000,0,0,0);
            }
    }
    /*
     *  Clear the labels in table and table 1 in case of help or sketch
     */

        public void clearScreenOfhelp(){
        // Unlike clearScreenOfplay, keeps the tables, answers and problem text and hides only
        // baskets, apples, tools and the equation, so help or sketch can draw anew on the same
        // problem.
        for (int i = 1; i < 21; i++) {
        appleLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 21; i++) {apple1Label[i].setBounds(-1000, 0, 0, 0);}
        for (int i = 1; i < 11; i++) {
            tsestos1Label[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 11; i++) {
            tsestosLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 4; i++) {
            circleLabel[i].setBounds(-1000, 0, 0, 0);
        }
        baseLabel.setBounds(-1000,0,0,0);oppLabel.setBounds(-1000,0,0,0);
    }
    
    /*
     * Zooms into problem-solving afetr choice button or again button
     */
        public void screenForPlay(){
        // Hides the start screen and history, then shows the wall and floor split 70/30; the
        // second wall bounds replace the first at once.
        clearHistoryDisplay(1);
        backgroundPanel.setBounds(-3000,0,0,0);historyPanel.setBounds(-3000,0,0,0);
        historyb.setBounds(-400,0,0,0);newhistoryb.setBounds(-400,0,0,0);
        infoLabel.setBounds(-1000,0,0,0);infoPanel.setBounds(-1000,0,0,0);

        wallPanelLabel.setBounds(0, 0, screenW, screenH);
        wallPanelLabel.setBounds(0, 0, screenW, (int) (0.7 * screenH));
        floorPanelLabel.setBounds(0, (int) (0.7 * screenH), screenW, (int) (0.3 * screenH));  //blue
        findtheposition(80, 75, 65, 55);
        homeb.setBounds(xpos,ypos,xwidth,yheight);
    }
    
    
    
    
    /*
    * Initialise history File
    */
        public void initialiseHistory(int in){
        // Called by CLEAR HISTORY with 2 and by the reader with 1 when the file is missing or
        // empty; both values behave the same.
        for (int i = 1; i < 5; i++) {
            numsuccessPanel[i].setBounds(-400, 0, 50, 50);
            numsuccessLabel[i].setBounds(-400, 0, 50, 50);
            successPanel[i].setBounds(-400,0,50,50); triesPanel[i].setBounds(-400,0,50,50); 
            histtextanswerLabel[i].setBounds(0,0,0,0);histanswerLabel[i].setBounds(0,0,0,0);
        }
        explainLabel.setBounds(-1000, 0, 0, 0);explainPanel.setBounds(-1000, 0, 0, 0);
        // Zeroes the counters and rewrites the file as ten 0,0 lines, one per problem, and closes
        // it.
        for(int i=1;i<11;i++){successes[i]=0;tries[i]=0;}
        // A fresh HistoryData writes the file. If opening fails, output stays null and addRecord
        // writes nothing, but the counters in memory are still zero.
        HistoryData b=new HistoryData();b.openfile();
        for(int i=1;i<11;i++){b.addRecord(0,0);}
        b.closefile();
    }
    
    /*
    *   Record a try (and a success if i is 1) of problem num in the history file
    */
    public void Dealwritehistoryfile(int i,int num){
        // Rereads the file first so the increment applies to the stored counts. It then adds one
        // try, plus one success when i is 1 (any other i records a failure), and rewrites all ten
        // records. Example: stored 4,3 and a correct answer give 5,4.
        history.readhistoryfile();tries[num]++;if(i==1){successes[num]++;}
        HistoryData b=new HistoryData();b.openfile();
        for(int i1=1;i1<11;i1++){
        b.addRecord(tries[i1],successes[i1]);}
        b.closefile();
    }
    
    public void clearanswersresults(){
        // Hides the four history rows only; the heading and operation labels stay where they are.
        for (int i = 1; i < 5; i++) {
            numsuccessPanel[i].setBounds(-400, 0, 50, 50);
            numsuccessLabel[i].setBounds(-400, 0, 50, 50);
            successPanel[i].setBounds(-400,0,50,50); triesPanel[i].setBounds(-400,0,50,50); 
         }
    }
    
    /*
     *  Display history per answer
     */
    
    public void displayHistory(){
        // Counters for operation rows 1 to 4: +, -, x and /.
        int nsuccessesbyanswer[]=new int[5],ntriesbyanswer[]=new int[5];
        for (int i = 1; i < 5; i++) {
            ntriesbyanswer[i]=0;nsuccessesbyanswer[i]=0;
        }
        // Sums the ten problems into four rows by their correct operation.
        for(int i=1;i<11;i++){
            // Example: problems 3, 4, 8 and 10 all have answer 2, so their tries and successes add
            // into the subtraction row.
            ntriesbyanswer[theanswer[i]]+=tries[i];nsuccessesbyanswer[theanswer[i]]+=successes[i];
        }
        findtheposition(790,90,150,30);explainPanel.setBounds(xpos,ypos,xwidth,yheight);explainLabel.setBounds(xpos,ypos,xwidth,yheight);
        // Rows are 60 design units apart from y 140; fs is the font size of the row numbers.
        int yar=(int)(60*ypixel),fs=(int)(22*xpixel);
        histtextanswerLabel[1].setText("+");histtextanswerLabel[2].setText("-");
        histtextanswerLabel[3].setText("x");histtextanswerLabel[4].setText("/");
        // Each row shows its operation sign on a small pink label at x 700, left of the counts.
        for (int i = 1; i < 5; i++) {
            findtheposition(700,140,70,40);
            histanswerLabel[i].setBounds(xpos,ypos+(i-1)*yar,xwidth,yheight);
            histtextanswerLabel[i].setBounds(xpos,ypos+(i-1)*yar,xwidth,yheight);}
        for (int i = 1; i < 5; i++) {
            findtheposition(790,140,150,40);
            numsuccessPanel[i].setBounds(xpos,ypos+(i-1)*yar,xwidth,yheight);
            String st1=Integer.toString(nsuccessesbyanswer[i]),st2=Integer.toString(ntriesbyanswer[i]),st="";
            numsuccessLabel[i].setFont(new Font("Serif", Font.BOLD, fs));
            numsuccessLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            numsuccessLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            st=st1+" / "+st2+" ";
            numsuccessLabel[i].setForeground(Color.blue);                
            numsuccessLabel[i].setText(st);
            numsuccessLabel[i].setBounds(xpos,ypos+(i-1)*yar,xwidth,yheight);   
            // The tries bar spans 350 units and turns red when any try failed; the green bar is
            // drawn over its left part at successes / tries of that width. Example: 3 of 4 at
            // xpixel 1 gives a red bar of 350 and a green one of 262. Rows with no tries keep a
            // yellow bar with no green one.
            findtheposition(960,140,350,40);triesPanel[i].setBounds(xpos,ypos+(i-1)*yar,xwidth,yheight);            
            successPanel[i].setBounds(-1000,0,0,0);triesPanel[i].setBackground(Color.yellow);
            if(ntriesbyanswer[i]>0){float sfloat=nsuccessesbyanswer[i];float ffloat=ntriesbyanswer[i];
                            if(ffloat>sfloat){triesPanel[i].setBackground(Color.red);}
                            xwidth=(int)((sfloat/ffloat)*xwidth);
                            successPanel[i].setBounds(xpos,ypos+(i-1)*yar,xwidth,yheight);
            }
        }
      }
    
     public void readhistory(){
        history.readhistoryfile();
    }

    /**
     * Find the first apple not yet given
     */
    public void findfreeapple(){
        // Finds the lowest free apple number and stops the scan by pushing i to the loop end; 21
        // means all twenty are given out, and callers test the result against their own limit.
        firstfreeapple=21;
        for(int i=1;i<21;i++){
            if(!isgivenapple[i]){firstfreeapple=i;i=20;}
        }
    }

    /**
     * Functions controlled by mouse
     */
    class theMouseListener extends MouseInputAdapter {

        /**
         * Each click is compared with every interactive label in turn. The sound switches work at
         * any time, while sketch tools and answers are ignored when wait is set; button 1 is the
         * left button and 3 the right.
         */
        @Override
        public void mouseClicked(MouseEvent me) {
            // switch to sound mode or text mode
            if (me.getSource() == circle1Label) {
               circle1Label.setIcon(circledotIcon);circle2Label.setIcon(circleWIcon);
                withsound=true;
            }
            if (me.getSource() == circle2Label) {
               circle1Label.setIcon(circleWIcon);circle2Label.setIcon(circledotIcon);
                withsound=false;
            }
            // Regular baskets 1 to 6: a left click puts the lowest free apple into the next of six
            // slots. For problems 6 and 7 only apples 1 to num1, the ones beside the table, may be
            // handed out; for example, with num1 8 the free apple 9 is refused.
            if (!wait) {
                for (int i = 1; i < 7; i++) {
                if (me.getSource() == tsestosLabel[i]) {
                    int numapples=21;
                    if((theproblem==6)||(theproblem==7)){numapples=num1+1;}
                    if (me.getButton()==1){
                        if (allapples[i] < 6) {
                            findfreeapple();
                            if (firstfreeapple<numapples) {
                                allapples[i]++;
                                whichapple[i][allapples[i]] =firstfreeapple;
                                placeapple(allapples[i],firstfreeapple,i);
                                isgivenapple[firstfreeapple]=true;
                            }

                        }
                    }
                    else{
                        // A right click removes that basket's latest apple and frees its number;
                        // for problems 6 and 7 the apple returns to its starting place beside the
                        // table instead of staying hidden.
                        if ((me.getButton()==3)&(allapples[i] > 0)) {
                                takeapple(whichapple[i][allapples[i]]);
                                isgivenapple[whichapple[i][allapples[i]]]=false;
                                int apple=whichapple[i][allapples[i]];
                                if((theproblem==6)||(theproblem==7)){
                                  appleLabel[apple].setBounds(xappleinitial[apple],yappleinitial[apple],applewidth, appleheight);
                                }
                                whichapple[i][allapples[i]] = 0;
                                allapples[i]--;
                        }
                    }
                }}
            }
            // Elongated baskets 1 and 2 take up to ten apples each from all twenty numbers. They
            // share allapples and whichapple entries 1 and 2 with circle tools 1 and 2, and
            // isgivenapple is shared by both apple sizes.
            if (!wait) {
                for (int i = 1; i < 3; i++) {
                    if (me.getSource() == tsestos1Label[i]) {
                        if (me.getButton()==1){
                        if (allapples[i] < 10) {
                            findfreeapple();
                            if (firstfreeapple<21) {
                                allapples[i]++;
                                whichapple[i][allapples[i]] =firstfreeapple;
                                placeapple1(allapples[i],firstfreeapple,i);
                                isgivenapple[firstfreeapple]=true;
                            }

                        }}
                        else{
                        if ((me.getButton()==3)&(allapples[i] > 0)) {
                                takeapple1(whichapple[i][allapples[i]]);
                                isgivenapple[whichapple[i][allapples[i]]]=false;
                                whichapple[i][allapples[i]] = 0;
                                allapples[i]--;
                        }
                    }}
                }

            }
             // Circle tools 1 and 2 put apples into the slots of elongated basket place 1 or 2
             // without drawing the basket, up to ten each; a right click takes the latest one
             // back.
             if (!wait) {
                for (int i = 1; i < 3; i++) {
                if (me.getSource() == circleLabel[i]) {
                    if (me.getButton()==1){
                        if (allapples[i] < 10) {
                            allapples[i]++;
                            findfreeapple();
                            if (firstfreeapple<21) {
                                whichapple[i][allapples[i]] =firstfreeapple;
                                placeapple1(allapples[i],firstfreeapple,i);
                                isgivenapple[firstfreeapple]=true;
                            }

                        }}
                        else{
                        if ((me.getButton()==3)&(allapples[i] > 0)) {
                                takeapple1(whichapple[i][allapples[i]]);
                                isgivenapple[whichapple[i][allapples[i]]]=false;
                                whichapple[i][allapples[i]] = 0;
                                allapples[i]--;
                        }
                    }}
                }

            }
            // Circle tool 3 adds regular baskets in order, up to six; a right click removes the
            // last basket only when it holds no apples.
            if(!wait){if(me.getSource() == circleLabel[3]){
                    if (me.getButton()==1){
                        if (alltsestos< 6) {
                            alltsestos++;
                            placetsestos(alltsestos);
                        }
                    }
                    else{
                        if ((me.getButton()==3)&&(alltsestos> 0)&&(allapples[alltsestos]==0)) {
                                tsestosLabel[alltsestos].setBounds(-1000,0,0,0);
                                alltsestos--;
                        }
                    }
            
            }                 

            }
            // An answer click sets wait at once, so clicks are ignored until the started thread
            // clears it. A correct answer counts as a success only if neither help nor a wrong
            // answer came first. A wrong one records a failed try and sets hastakenhelp, so a
            // later correct answer records nothing and plays the plain correct sound.
            if (!wait) {
                for (int i = 1; i < 5; i++) {
                    if (me.getSource() == textanswerLabel[i]) {
                        if (answerofproblem == i) {
                            wait = true;
                            if (!hastakenhelp) {
                                Dealwritehistoryfile(1,theproblem);
                            }
                           answerLabel[i].setIcon(answerGlabelIcon);
                            ending endp = new ending();
                           new Thread(endp).start();
                        } else {
                          wait = true;
                            hastakenhelp = true;
                            answerLabel[i].setIcon(answerRlabelIcon);Dealwritehistoryfile(2,theproblem);
                            wrongAnswerAction wanswer = new wrongAnswerAction();
                            new Thread(wanswer).start();
                        }
                    }
                }
            }
        }

        /**
         * The other mouse events do nothing; only clicks drive this frame.
         */
        @Override
        public void mouseDragged(MouseEvent me) {
        }

        @Override
        public void mousePressed(MouseEvent me) {
        }

        @Override
        public void mouseReleased(MouseEvent me) {
        }

        @Override
        public void mouseEntered(MouseEvent me) {
        }

        @Override
        public void mouseExited(MouseEvent me) {
        }

    }



    /**
     * After correct answer wait 1,5 sec and then
     */
    class ending implements Runnable {

        /**
         * Runs after a correct answer. It plays the praise sound, or the plain one after help, and
         * waits 1.5 s. It then clears the problem, enables play, home, again and the replay
         * instructions, and disables the problem buttons. wait is cleared last, so no click is
         * accepted during the pause.
         */
        @Override
        public void run() {
            try {                    
                if (!hastakenhelp) {
                    Sound.play("Files/Sounds/bravo.wav");
                } else {
                    Sound.play("Files/Sounds/correct.wav");
                }
                Thread.sleep(1500);
                againb.setEnabled(true);
                clearScreenOfplay();
                homeb.setEnabled(true);playb.setEnabled(true);
                teacherb.setEnabled(false);sketchb.setEnabled(false);
                instructions1b.setEnabled(false);
                instructions2b.setEnabled(false);instructions3b.setEnabled(true);
                wait = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * ACtions after a wrong answer: ask user to try again
     */
    class wrongAnswerAction implements Runnable {

        /**
         * Disables the help and instruction buttons while the try-again sound plays, then after
         * 1.1 s clears wait and enables them again. These last steps sit outside the try, so they
         * run even if the sleep is interrupted; the sketch instruction button returns only if
         * sketch mode was opened for this problem.
         */
        @Override
        public void run() {
            try {
                wait = true;
                teacherb.setEnabled(false); sketchb.setEnabled(false);
                instructions1b.setEnabled(false); instructions2b.setEnabled(false);
                Sound.play("Files/Sounds/tryagain.wav");
                Thread.sleep(1100);
            } catch (Exception e) {
            }
            wait = false;
            instructions1b.setEnabled(true); 
            if(tosketch){instructions2b.setEnabled(true);}teacherb.setEnabled(true);sketchb.setEnabled(true);
        }
    }

    /**
     * Play the instructions about the teacher and sketch buttons
     */
    class instructions1 implements Runnable {

        /**
         * Plays the teacher-and-sketch explanation. The caller has set wait, and it is cleared
         * after 6.8 s together with enabling the buttons again.
         */
        @Override
        public void run() {
            instructions1b.setEnabled(false);instructions2b.setEnabled(false);
            teacherb.setEnabled(false);sketchb.setEnabled(false);
            try {
                Sound.play("Files/Sounds/teacherandsketch.wav");
                Thread.sleep(6800);
                wait = false;
                instructions1b.setEnabled(true);teacherb.setEnabled(true);sketchb.setEnabled(true);
            } catch (Exception e) {}
        }
    }

    /**
     * Play the sketch instructions for the current problem
     */
    class sketchinstructions implements Runnable {

        /**
         * Plays the sketch explanation for the current problem. Problem 1 gets two clips and 3 the
         * first of them, 2, 4, 8, 9 and 10 the apple clip, and 5 to 7 the basket clip followed by
         * the apple clip. Each clip is followed by a fixed sleep before the next step.
         */
        @Override
        public void run() {
            instructions1b.setEnabled(false); instructions2b.setEnabled(false);
            teacherb.setEnabled(false); sketchb.setEnabled(false);
            try{
                if(theproblem==1){
                Sound.play("Files/GSounds/sketchinstr1a.wav");Thread.sleep(9500);
                Sound.play("Files/GSounds/sketchinstr1b.wav");Thread.sleep(5200);}
                if((theproblem==2)||(theproblem==4)||(theproblem==8)||(theproblem==9)||(theproblem==10)){
                    Sound.play("Files/GSounds/tosketchappleontsestos.wav");Thread.sleep(7500);}
                if((theproblem==3)){
                    Sound.play("Files/GSounds/sketchinstr1a.wav");Thread.sleep(9500);}
                if((theproblem==5)||(theproblem==6)||(theproblem==7)){
                    Sound.play("Files/GSounds/tosketchtsestos.wav");Thread.sleep(8500);
                    Sound.play("Files/GSounds/tosketchappleontsestos.wav");Thread.sleep(7500);}
                wait = false;
                instructions1b.setEnabled(true);instructions2b.setEnabled(true);teacherb.setEnabled(true); sketchb.setEnabled(true);
            } catch (Exception e) {        }
        }
    }
    
     /**
     * Play the first instruction: answer or use the buttons
     */
    class sayfirstinstruction implements Runnable {

        /**
         * Started only while firsttime is set. firsttime is cleared at the end, even when the
         * sleep fails, so later problems skip this clip.
         */
        @Override
        public void run() {
            instructions1b.setEnabled(false); instructions2b.setEnabled(false);
            teacherb.setEnabled(false); sketchb.setEnabled(false);instructions1b.setEnabled(false);
            try{wait=true;
                Sound.play("Files/Sounds/answerorbuttons.wav");Thread.sleep(2700);
                wait = false;
            } catch (Exception e) {        }
                instructions1b.setEnabled(true);
                teacherb.setEnabled(true); sketchb.setEnabled(true);  firsttime=false;
        }
    }
    

    /**
     * Start sketching; the first time, tell the user how to use the tools
     */
    class sketchinstructionsinit implements Runnable {

        /**
         * Plays the tool hint only on the first sketch of the session. It then clears wait and
         * enables the buttons, including the sketch instruction button, and clearing
         * sketchfirsttime keeps later sketches silent.
         */
        @Override
        public void run() {
            instructions1b.setEnabled(false); instructions2b.setEnabled(false);
            teacherb.setEnabled(false); sketchb.setEnabled(false);
            try{
                if(sketchfirsttime){Sound.play("Files/Sounds/pressbeside.wav");Thread.sleep(2600);}
                wait = false;
                instructions1b.setEnabled(true);instructions2b.setEnabled(true);
                teacherb.setEnabled(true); sketchb.setEnabled(true);  sketchfirsttime=false;
            } catch (Exception e) {        }
        }
    }
    
    /**
     * Play the instructions about playing the same problem again
     */
    class playagaininstructions implements Runnable {

        /**
         * Plays the replay explanation while the ending-screen buttons are disabled, then clears
         * wait and enables them again.
         */
        @Override
        public void run() {
            instructions3b.setEnabled(false); playb.setEnabled(false);
            homeb.setEnabled(false); againb.setEnabled(false);
            try {
                Sound.play("Files/Sounds/forsameproblem.wav");
                Thread.sleep(6200);
                wait = false;
                instructions3b.setEnabled(true);
                playb.setEnabled(true); homeb.setEnabled(true);
                againb.setEnabled(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Actions of help button: Show pictures and delegates
     */
    class help implements Runnable {

        /**
         * Runs the narrated help animation for the current problem after a 1 s pause; problem 8
         * reuses help4, since both ask what the second basket must hold. Afterwards wait is
         * cleared and the buttons are enabled again, the sketch instruction button only if sketch
         * mode was opened.
         */
        @Override
        public void run() {
            try {
                wait = true;teacherb.setEnabled(false);sketchb.setEnabled(false);
                instructions1b.setEnabled(false);instructions2b.setEnabled(false);
                Thread.sleep(1000);
            } catch (Exception e) {}
            if (theproblem == 1) {
                help1();
            }
            if (theproblem == 2) {
                help2();
            }
            if (theproblem == 3) {
                help3();
            }
            if (theproblem == 4) {
                help4();
            }
            if (theproblem == 5) {
                help5();
            }
            if (theproblem == 6) {
                help6();
            }
            if (theproblem == 7) {
                help7();
            }
            if (theproblem == 8) {
                help4();
            }
            if (theproblem == 9) {
                help9();
            }
            if (theproblem == 10) {
                help10();
            }
           
            wait = false;
            instructions1b.setEnabled(true);
            if(tosketch){instructions2b.setEnabled(true);}teacherb.setEnabled(true);sketchb.setEnabled(true);
            
        }

        /**
         * Problem 1: num1 apples in the first basket place, then with sound "table has N apples,
         * name puts more M apples", then num2 apples numbered from num1 + 1 in the second place.
         * Number clips are chosen by value as N plus the digits, and "apple" or "apples" follows
         * the count.
         */
        public void help1() {
            try {
                table1Label.setBounds(xtable1, ytable1, table1width, table1height);
                for (int i = 1; i < num1 + 1; i++) {placeapple1(i, i,1);}
                if (withsound) {
                    Sound.play("Files/GSounds/tablehas.wav");Thread.sleep(1500);
                    String st=Integer.toString(num1);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num1 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                    }
                Thread.sleep(750);
                st="name"+ Integer.toString(namenum);
                Sound.play("Files/GSounds/"+st+".wav");Thread.sleep(1000);
                Sound.play("Files/GSounds/putmore.wav");Thread.sleep(1150);
                st=Integer.toString(num2);
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(800);
                if (num2 > 1) {
                    Sound.play("Files/GSounds/apples.wav");} else {
                       Sound.play("Files/GSounds/apple.wav");}
                Thread.sleep(1000);}
                for (int i = 1; i < num2 + 1; i++) {placeapple1(i, num1 + i,2);Thread.sleep(50);}
                Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }

        /**
         * Problem 2: both elongated baskets with num1 and num2 apples, narrated in two steps with
         * a short pause per added apple.
         */
        public void help2() {
            try {
                table1Label.setBounds(xtable1, ytable1, table1width, table1height);
                for (int i = 1; i < 3; i++) {placetsestos1(i);}
                for (int i = 1; i < num1 + 1; i++) {placeapple1(i, i,1);}
            if (withsound) {
                    Sound.play("Files/GSounds/firsttsestoshas.wav");Thread.sleep(1250);
                    String st=Integer.toString(num1);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(800);
                    if (num1 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                    }
                Thread.sleep(700);
            }
                for (int i = 1; i < num2 + 1; i++) {placeapple1(i, num1 + i,2);Thread.sleep(100);}
            if (withsound) {
                    Sound.play("Files/GSounds/secondtsestoshas.wav");Thread.sleep(1300);
                    String st=Integer.toString(num2);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(800);
                    if (num2 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                    }
                Thread.sleep(800);
            }
                Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {
            }
        }

        /**
         * Problem 3: shows num1 apples, narrates the taking, then hides the top num2 labels from
         * num1 down. Example: num1 7 and num2 3 hide labels 7, 6 and 5, leaving 4. Without sound a
         * 2 s pause replaces the narration.
         */
        public void help3() {
            try {
                table1Label.setBounds(xtable1, ytable1, table1width, table1height);
                for (int i = 1; i < num1 + 1; i++) {
                    placeapple1(i, i,1);
                }
                if (withsound) {
                    Sound.play("Files/GSounds/tablehas.wav");Thread.sleep(1500);
                    String st=Integer.toString(num1);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num1 > 1) {Sound.play("Files/GSounds/apples.wav");} else {Sound.play("Files/GSounds/apple.wav");}
                Thread.sleep(750);
                st=  "name"+ Integer.toString(namenum);
                Sound.play("Files/GSounds/"+st+".wav");Thread.sleep(1000);
                Sound.play("Files/GSounds/takes.wav");Thread.sleep(450);
                st=Integer.toString(num2);
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(800);
                if (num2 > 1) {Sound.play("Files/GSounds/apples.wav");} else {
                   Sound.play("Files/GSounds/apple.wav");}
                Thread.sleep(1000);}
                else{Thread.sleep(2000);}
                for (int i = num1; i >  num1 - num2; i--) {takeapple1(i);Thread.sleep(100);}
                Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }

        /**
         * Problems 4 and 8: the first basket gets num2 apples, and the second is filled one apple
         * at a time while the running total from num2 + 1 to num1 is spoken. Example: num1 7 and
         * num2 3 count 4, 5, 6, 7, so four apples land in the second basket. The base then shows
         * "3 +  ; = 7".
         */
        public void help4() {  
            try {
                table1Label.setBounds(xtable1, ytable1, table1width, table1height);
                for (int i = 1; i < 3; i++) {placetsestos1(i);}
                for (int i = 1; i < num2 + 1; i++) {placeapple1(i,i,1);}
                Thread.sleep(1000);if (withsound) {
                Sound.play("Files/GSounds/tablehastwotsestos.wav");Thread.sleep(1900);
                Sound.play("Files/GSounds/firsttsestoshas.wav");Thread.sleep(1300);
                String st=Integer.toString(num2);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                if (num2 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                }
                Thread.sleep(750);
                Sound.play("Files/GSounds/putapplestosecond.wav");Thread.sleep(4000);
                st=Integer.toString(num1);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(1500);
                }
                for (int i = 1; i < num1 - num2 + 1; i++) {placeapple1(i,num2+i,2);String st=Integer.toString(num2+i);Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(800);
                }
                Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
                baseLabel.setBounds(xbase, ybase, basewidth, baseheight);
                oppLabel.setBounds(xbase, ybase, basewidth, baseheight);
                baseLabel.setBounds(xbase, ybase, basewidth, baseheight);
                String st=Integer.toString(num2);
                String st1=Integer.toString(num1);
                String st2=st+ " +  ; = "+ st1;
                oppLabel.setText(st2); 
            } catch (Exception e) {}
        }

        /**
         * Problem 5: num1 baskets appear one by one and each then gets num2 apples; the labels run
         * from 1 to num1 x num2, at most 13 by definenumbers, within the 20 labels.
         */
        public void help5() {
            try {
                tableLabel.setBounds(xtable, ytable, tablewidth, tableheight);
        for (int i = 1; i < num1+1; i++) {
            placetsestos(i);Thread.sleep(200);
        }
        if (withsound) {
                Sound.play("Files/GSounds/tablehas.wav");Thread.sleep(1400);
                String st=Integer.toString(num1);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                Sound.play("Files/GSounds/eachtsestoshas.wav");Thread.sleep(1600);
                st=Integer.toString(num2);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                if (num2 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                }
                Thread.sleep(750);
            }
        for (int i = 1; i < num1+1; i++) {
            for (int j = 1; j < num2+1; j++) {placeapple(j,j+(i-1)*num2,i);Thread.sleep(200);
            }
        }
        Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }

        
        
        
        /**
         * Problem 6: lays out the num1 apples in pairs beside the table, in rows 40 units apart
         * from y 420, with an odd last apple under the last pair. Example: num1 9 puts pairs in
         * rows 420 to 540 and apple 9 at 580.
         */
        public void help6() {
            try {
                tableLabel.setBounds(xtable, ytable, tablewidth, tableheight);
        for (int i = 1; i < num1; i+=2) {
            findtheposition(150, 420+20*(i-1), 35, 35);
            appleLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            appleLabel[i+1].setBounds(xpos+(int)(45*xpixel), ypos, xwidth, yheight);
        }
        if (num1%2==1){
            appleLabel[num1].setBounds(xpos, ypos+(int)(40*ypixel), xwidth, yheight);
        }
        Thread.sleep(1000);

        // Then fills num1 / num2 baskets with num2 apples each, moving the same labels from the
        // side into the baskets; the basket count is the answer, and with sound the first two
        // rounds are narrated.
        for (int i = 1; i < num1/num2+1; i++) {
            placetsestos(i);
            if((withsound)&&(i==1)){
                Sound.play("Files/GSounds/weput.wav");Thread.sleep(500);
                String st=Integer.toString(num2);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                Sound.play("Files/GSounds/tofirsttsestos.wav");Thread.sleep(2400);
            }
            for (int j = 1; j < num2+1; j++) {placeapple(j,j+(i-1)*num2,i);
            }
            if(withsound){if (i==1){Sound.play("Files/GSounds/ifapplesaout.wav");Thread.sleep(3000);
                                    String st=Integer.toString(num2);                
                                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                                    Sound.play("Files/GSounds/applestonext.wav");Thread.sleep(2000);}
                           if (i==2){Sound.play("Files/GSounds/wecontinue.wav");Thread.sleep(2600);}
                           if (i>1){Thread.sleep(1000);}
            }
            else{Thread.sleep(1000);}
            }
        baseLabel.setBounds(xbase, ybase, basewidth, baseheight);
        oppLabel.setBounds(xbase, ybase, basewidth, baseheight);
        baseLabel.setBounds(xbase, ybase, basewidth, baseheight);
        String st=Integer.toString(num2);
        String st1=Integer.toString(num1);
        // The base shows " ;  x num2  = num1", for example " ;  x 3  = 12".
        String st2=" ;  x " +st+ "  = "+ st1;
        oppLabel.setText(st2);            
        Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }

        /**
         * Problem 7: apples are laid out as in help6, num2 baskets are placed, and apples are
         * dealt one per basket per round, with k as the next label. Example: num1 12 and num2 4
         * give three rounds over labels 1 to 12, so each basket ends with 3, the answer.
         */
        public void help7() {
           
            try {
                tableLabel.setBounds(xtable, ytable, tablewidth, tableheight);
        for (int i = 1; i < num1; i+=2) {
            findtheposition(150, 420+20*(i-1), 35, 35);
            appleLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            appleLabel[i+1].setBounds(xpos+(int)(45*xpixel), ypos, xwidth, yheight);
        }
        if (num1%2==1){
            appleLabel[num1].setBounds(xpos, ypos+(int)(40*ypixel), xwidth, yheight);
        }
        Thread.sleep(1000);
        if(withsound){Sound.play("Files/GSounds/weput.wav");Thread.sleep(1250);
        String st=Integer.toString(num2);                
        Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
        Sound.play("Files/GSounds/tsestosontable.wav");Thread.sleep(2000);
        }
        for (int i = 1; i < num2+1; i++) {
            placetsestos(i);Thread.sleep(100);
        }
        if(withsound){Sound.play("Files/GSounds/oneappleeach.wav");Thread.sleep(2600);}
        int k=1;
        for (int i = 1; i < num2+1; i++) {
            placeapple(1,k,i);k++;Thread.sleep(200);
        }
        if(withsound){Sound.play("Files/GSounds/weputagain.wav");Thread.sleep(4000);}
        if((num1/num2>1)){for (int i = 1; i < num2+1; i++) {
            placeapple(2,k,i);k++;Thread.sleep(200);
            }}
        if((num1/num2>2)){
            if(withsound){Sound.play("Files/GSounds/wecontinue.wav");Thread.sleep(2300);}
            for (int j = 3; j < num1/num2+1; j++) {
            for (int i = 1; i < num2+1; i++) {
                placeapple(j,k,i);k++;Thread.sleep(200);
            }
            Thread.sleep(1000);
            }

        }
        for (int j = 3; j < num1/num2+1; j++) {
        baseLabel.setBounds(xbase, ybase, basewidth, baseheight);
        }
        oppLabel.setBounds(xbase, ybase, basewidth, baseheight);
        baseLabel.setBounds(xbase, ybase, basewidth, baseheight);
        String st=Integer.toString(num2);
        String st1=Integer.toString(num1);
        // The base shows "num2 x  ; = num1", for example "4 x  ; = 12".
        String st2=st+ " x  ; = "+ st1;
        oppLabel.setText(st2); 
        Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }
        
        
        /**
         * Problem 9: the first basket gets num1 apples, and the second first gets its own num1
         * apples, then num2 more, one per second. Example: num1 4 and num2 3 put labels 5 to 11
         * into the second basket, 7 apples. With num1 + num2 at most 10, the highest label is at
         * most 19.
         */
        public void help9() {  
            try {
                table1Label.setBounds(xtable1, ytable1,table1width, table1height);
                Thread.sleep(1000);
                for (int i = 1; i < 3; i++) 
                {placetsestos1(i);}
                if(withsound){
                    Sound.play("Files/GSounds/firsttsestoshas.wav");Thread.sleep(1500);
                    String st=Integer.toString(num1);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num1 > 1) {Sound.play("Files/GSounds/apples.wav");} 
                        else {Sound.play("Files/GSounds/apple.wav");}
                Thread.sleep(700);}
                for (int i = 1; i < num1 + 1; i++) 
                    {placeapple1(i, i,1);}Thread.sleep(1000);
               if(withsound){
                    Sound.play("Files/GSounds/initialyput.wav");Thread.sleep(3200);
                    String st=Integer.toString(num1);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num1 > 1) {Sound.play("Files/GSounds/apples.wav");} 
                        else {Sound.play("Files/GSounds/apple.wav");}
                }
                for (int i = 1; i < num1 + 1; i++) 
                    {placeapple1(i, num1+i,2);}Thread.sleep(1000);
               if(withsound){
                    Sound.play("Files/GSounds/andafter.wav");Thread.sleep(1300);
                    String st=Integer.toString(num2);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num2 > 1) {Sound.play("Files/GSounds/apples.wav");} 
                        else {Sound.play("Files/GSounds/apple.wav");}
                }
                for (int i = 1; i < num2 + 1; i++) 
                    {placeapple1(num1+i, 2*num1+i,2);Thread.sleep(1000);}
                Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }
        
        /**
         * Problem 10: as in help9 the second basket starts with its own num1 apples, then num2 are
         * removed from the highest label down, one per second. Example: num1 6 and num2 2 put in
         * labels 7 to 12 and remove 12 and 11, leaving 4. The take narration plays whether sound
         * is on or not.
         */
        public void help10() {  
            try {
                table1Label.setBounds(xtable1, ytable1, table1width, table1height);
                for (int i = 1; i < 3; i++) {placetsestos1(i);}
                if(withsound){
                Sound.play("Files/GSounds/firsttsestoshas.wav");Thread.sleep(1250);
                String st=Integer.toString(num1);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num1 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                }
                Thread.sleep(700);
                }
                for (int  i = 1; i < num1 + 1; i++) 
                    {placeapple1(i, i,1);}Thread.sleep(1000);
                if(withsound){
                    Sound.play("Files/GSounds/initialyput.wav");Thread.sleep(3000);
                    String st=Integer.toString(num1);                
                    Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num1 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");
                }}
                for (int  i = 1; i < num1 + 1; i++) 
                    {placeapple1(i, num1+i,2);}Thread.sleep(1000);
                Sound.play("Files/GSounds/andaftertake.wav");Thread.sleep(1800);
                String st=Integer.toString(num2);                
                Sound.play("Files/Sounds/N" + st + ".wav");Thread.sleep(850);
                    if (num2 > 1) {
                        Sound.play("Files/GSounds/apples.wav");} else {
                        Sound.play("Files/GSounds/apple.wav");}
                for (int  i = 1; i < num2 + 1; i++) 
                    {takeapple1(2*num1-i+1);Thread.sleep(1000);}
                Sound.play("Files/Sounds/answernow.wav");Thread.sleep(2000);
            } catch (Exception e) {}
        }
    }
    /**
     * HistoryData data to determine "success"/"tries" for student and adapt future problems
     */
    class HistoryData {

        /**
         * Writer for the open file; it is null when closed or when opening failed, which makes
         * addRecord do nothing.
         */
        private Formatter output;

        /**
         * Open file
         * @return 0 on success, 1 on failure
         */
        public int openfile() {
            // Formatter on a File creates the file or truncates an existing one, so the caller
            // must write all ten records after opening. Any failure, such as a missing folder,
            // returns 1 with output null.
            try {
                File historyFile = DataPaths.getDataFile("Files/" + filenameSt);
                output = new Formatter(historyFile);
                return 0;
            } catch (Exception e) {
            }
            output = null;return 1;
        }

        /**
         * Close file
         */
        public void closefile() {
            // Closing flushes the buffered records to disk and resets output, so a later addRecord
            // on this instance writes nothing.
            if (output != null) {output.close();output = null;}
        }

        
        public int openfileRead() {
            // Opens the frame's shared input Scanner in UTF-8; only a missing file is caught,
            // giving 1 and a null input.
            try {
                File historyFile = DataPaths.getDataFile("Files/" + filenameSt);
                input = new Scanner(historyFile, "UTF-8");
                return 0;
            } catch (FileNotFoundException fifne) {
            }
            input = null;
            return 1;
        }

        public void closefileRead() {
            if (input != null) {
                input.close();input = null;
            }
        }

        public void readhistoryfile(){
            // Reads through a fresh instance: if opening fails the history is reset to ten zero
            // records, otherwise the records are loaded and the scanner closed.
            HistoryData b=new HistoryData();int m=b.openfileRead();
            if(m==0){b.readRecords();b.closefileRead();}
            else{initialiseHistory(1);}
        }
    
        /**
        *   Write to history file
        */
        public void writehistoryfile(int n){
            // Writes tries and successes of problems 1 to n-1 through a fresh instance and closes
            // it.
            HistoryData b=new HistoryData();b.openfile();
            for(int i=1;i<n;i++){b.addRecord(tries[i],successes[i]);}
            b.closefile();
        }
    
    public void readRecords() {
            // Record n fills problem n, counted from the first non-blank line; a line without a
            // comma is skipped but still uses up a problem number. "5,3" means 5 tries and 3
            // successes. If no non-blank line is found, the history is reset.
            int n = 0;
            if (input == null) {
                initialiseHistory(1);return; 
            }
            // read and add records from file
            while (input.hasNextLine()) {
                String line = input.nextLine();
                if (line.length() == 0) continue;   // blank line -> skip
                n++;

                // "d" format - csv of digits only: tries,successes
                int c = line.indexOf(',');
                    if (c < 0){
                        // malformed line -> skip
                        continue;
                    }
                    int tr = Integer.parseInt(line.substring(0, c).trim());
                    int su = Integer.parseInt(line.substring(c + 1).trim());                        
                    tries[n] = tr; successes[n] = su;
            }
            if (n == 0) { initialiseHistory(1);}
        }

        /**
         * Write one tries,successes record
         */
        public void addRecord(int tries, int successes) {
            // Writes one line "tries,successes" ending in the platform line separator from %n, for
            // example "5,3"; a format error is shown in a dialog. The parameters shadow the
            // frame's arrays of the same names.
            try {
                if (output == null) {
                    return;
                }
                output.format("%d,%d%n", tries, successes);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "ERROR in addRecord:\n" + ex.toString());
            }
        }


    }
}
