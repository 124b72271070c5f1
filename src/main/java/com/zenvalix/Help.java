/*
 * Builds and shows the help frame: a title image on top, a middle row with a text image beside a
 * scrollable styled help text, and a footer image at the bottom. The constructor first calls
 * $$$setupUI$$$, which creates the content panel and the three image labels. Only after that does
 * it install the panel and set the label icons, so that order must be kept. The help text is
 * written into a JTextPane document as red italic headings alternating with plain body paragraphs.
 */
package com.zenvalix;

import com.zenvalix.utils.IconCollection;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 *         Help window showing a title image, a text image with the help text beside it
 *         and a footer image
 */
public class Help extends JFrame {
    /**
     * Root panel, created in $$$setupUI$$$ and installed as the frame's content pane by the
     * constructor.
     */
    private JPanel contentPane;
    /**
     * The image labels stay without icons until the constructor assigns them, after $$$setupUI$$$
     * has created them.
     */
    private JLabel labelTitle;
    private JLabel labelText;
    private JLabel labelFoot;
    private JTextArea text;
    private String textString = "USER INTERFACE\n\n" +
            "The graphical interface of the software tool is organized in one main windows containing all functionalities." +
            "In it, we can identify the main components:\n" +
            "- a menu bar with the standard primitives for file manipulation and visualization and the management of the interface;\n" +
            "- two additional tool bars allow the designer to easily access the main primitives of the menu and to select the appropriate " +
            "CGG constructs to insert into the schema under development, respectively;\n" +
            "- the central panel where draw and manipulate CGG schemas;\n" +
            "- a status bar that provides an on-line assistant that helps the designer in selecting the new elements to insert.\n" +
            "The central panel is used to draw and manipulate CGG schemas. It is composed of four distinct parts. In the up right area, the " +
            "conceptual schema can be drawn. In this area, it is possible to insert, select, move, modify and delete CGG constructs. " +
            "In the up left area, it is represented a miniature of the current schema that allows the designer to navigate in the CGG " +
            "schema, in particular, when it is big and is not entire visualized in the conceptual schema area. In the down left area, " +
            "the tree structure provides a tree structured view of the elements inserted in the current CGG schema. " +
            "Selecting the name of a particular construct in the tree, it is selected in the current schema and, when the current schema " +
            "is modified, the tree structure is updated. Finally, in the down right area, there is the set of constraints that " +
            "are violated by the current schema. " +
            "It supports the designer to control integrity constraints during the conceptual design.\n" +
            "\n" +
            "\nWORKING WITH CGG CONSTRUCTS\n\n" +
            "CGG schemas can be drawn in the central panel, and in particular in the conceptual schema area. CGG constructs can be added " +
            "to the current schema by selecting them from the appropriate tool bar or from the Edit menu. Following, the instructions " +
            "provided by the on-line assistant in the status bar in the down part of the system interface.\n" +
            "Once inserted, a construct can be possibly modified by using contextual menus (easy case) or specific editors (one for every construct).\n" +
            "Contextual menus can be opened by right clicking of the mouse on the specific construct. They allow the designer to easily modify some " +
            "basic features of the selected construct, such as, for instance, the geometry and the temporal support of an entity or the type of a " +
            "topological relation.\n" +
            "The editor for a specific construct can be opened by double clicking on it or by selecting the edit function in the Edit menu or in " +
            "the tool bar. It consists of a dialog window which provides relevant information about the construct. Information is distributed over " +
            "different pages. Every page makes it possible to update a homogeneous set of features of the construct, e.g., its spatial or temporal features.\n" +
            "Once synthesized a CGG schema, it can be saved in a file and reopened in other moment using File menu or the specific button in the " +
            "tool bar. In the same way, the software tool allows one to export CGG schemas into vectorial or bitmap images.\n" +
            "\n" +
            "\n" +
            "R.M";

    /**
     * Main Function for testing
     * @param args              The arguments from the command line
     */
    public static void main(String args[]) {
        About ss = new About();
        ss.setVisible(true);
    }

    /**
     * The constructor that initializes important information
     * and stuff like a what happens on closing
     */
    public Help() {
        $$$setupUI$$$();
        // Closing disposes only this frame and leaves the rest of the application running.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setContentPane(contentPane);
        setTitle("Help...");
        setIconImage(IconCollection.ZENVALIX_16.getImage());
        // The frame is kept above other windows and fixed in size, so the layout computed by pack
        // below is the one the user sees.
        setAlwaysOnTop(true);
        setResizable(false);

        // The three images are looked up by file name through CGG_Constants.getImageURL and become
        // the icons of the title, text and footer labels.
        labelTitle.setIcon(new ImageIcon(CGG_Constants.getImageURL("ZenvaLixHelpTitle.jpg")));
        labelText.setIcon(new ImageIcon (CGG_Constants.getImageURL("ZenvaLixHelpText.jpg")));
        labelFoot.setIcon(new ImageIcon (CGG_Constants.getImageURL("ZenvaLixHelpFoot.jpg")));

        // position it on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the frame a third of the way into the free screen space on each axis, based on
        // the frame's current size. For example, a 1920 by 1080 screen and a 600 by 450 frame give
        // the point (440, 210).
        setLocation((screenSize.width - getWidth()) / 3, (screenSize.height - getHeight()) / 3);

        // Sizes the frame to the preferred sizes of its content, including the 600 by 400
        // preferred size given to the scroll pane around the help text.
        pack();
    }

    /**
     * Builds the panels: title image on top, text image and styled help text in the middle,
     * footer image at the bottom
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        // Three rows in one column, filled below as the title in row 0, the central part in row 1
        // and the footer in row 2.
        contentPane.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));

        JPanel panelTitle = new JPanel();
        panelTitle.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        // The first two GridConstraints arguments are row and column, so the title panel sits in
        // row 0, column 0.
        contentPane.add(panelTitle, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 5, null, null, null));
        labelTitle = new JLabel();
        // The title label is the only component in the single cell of its panel.
        panelTitle.add(labelTitle, new GridConstraints(0, 0, 1, 1, 8, 3, 0, 0, null, null, null));

        JPanel panelCentral = new JPanel();
        // One row with two columns: the text image goes in column 0 and the scrolling help text in
        // column 1.
        panelCentral.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPane.add(panelCentral, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 5, null, null, null));
        labelText = new JLabel();
        panelCentral.add(labelText, new GridConstraints(0, 0, 1, 1, 8, 3, 0, 0, null, null, null));

        // Holds the styled help text; its document receives the headings and paragraphs inserted
        // below.
        JTextPane pane = new JTextPane();

        // style for the section titles
        SimpleAttributeSet setTitle = new SimpleAttributeSet();
        setTitle = new SimpleAttributeSet();
        // Headings are italic red text on a gray background at 24 points, which sets them apart
        // from the 12-point body style.
        StyleConstants.setItalic(setTitle, true);
        StyleConstants.setForeground(setTitle, Color.red);
        StyleConstants.setBackground(setTitle, Color.gray);
        StyleConstants.setFontSize(setTitle, 24);

        // getStyledDocument returns the pane's own document, so text inserted into doc appears in
        // the pane.
        Document doc = pane.getStyledDocument();

        // style for the body text
        SimpleAttributeSet set = new SimpleAttributeSet();
        // The explicit non-italic, black-on-white, 12-point values keep body paragraphs visibly
        // distinct from the heading set.
        StyleConstants.setItalic(set, false);
        StyleConstants.setForeground(set, Color.black);
        StyleConstants.setBackground(set, Color.white);
        StyleConstants.setFontSize(set, 12);

        try {
            // Each insert appends at the current document length, so the sections appear in call
            // order. The leading newline in each heading leaves an empty line before it.
            doc.insertString(doc.getLength(), "\nUSER INTERFACE\n", setTitle);
            // Body of the first section, covering the main window's menu bar, tool bars, central
            // panel and status bar.
            doc.insertString(doc.getLength(),
                    "The graphical interface of the software tool is organized in one main windows containing all functionalities." +
                    "In it, we can identify the main components:\n" +
                    "- a menu bar with the standard primitives for file manipulation and visualization and the management of the interface;\n" +
                    "- two additional tool bars allow the designer to easily access the main primitives of the menu and to select the appropriate " +
                    "CGG constructs to insert into the schema under development, respectively;\n" +
                    "- the central panel where draw and manipulate CGG schemas;\n" +
                    "- a status bar that provides an on-line assistant that helps the designer in selecting the new elements to insert.\n" +
                    "The central panel is used to draw and manipulate CGG schemas. It is composed of four distinct parts. In the up right area, the " +
                    "conceptual schema can be drawn. In this area, it is possible to insert, select, move, modify and delete CGG constructs. " +
                    "In the up left area, it is represented a miniature of the current schema that allows the designer to navigate in the CGG " +
                    "schema, in particular, when it is big and is not entire visualized in the conceptual schema area. In the down left area, " +
                    "the tree structure provides a tree structured view of the elements inserted in the current CGG schema. " +
                    "Selecting the name of a particular construct in the tree, it is selected in the current schema and, when the current schema " +
                    "is modified, the tree structure is updated. Finally, in the down right area, there is the set of constraints that " +
                    "are violated by the current schema. " +
                    "It supports the designer to control integrity constraints during the conceptual design.\n",
                    set);
            // Second heading, placed after the newline that ends the first section's body.
            doc.insertString(doc.getLength(), "\nWORKING WITH CGG CONSTRUCTS\n", setTitle);
            // Body of the second section, covering adding constructs, context menus, editors,
            // saving and exporting.
            doc.insertString(doc.getLength(),
                    "CGG schemas can be drawn in the central panel, and in particular in the conceptual schema area. CGG constructs can be added " +
                    "to the current schema by selecting them from the appropriate tool bar or from the Edit menu. Following, the instructions " +
                    "provided by the on-line assistant in the status bar in the down part of the system interface.\n" +
                    "Once inserted, a construct can be possibly modified by using contextual menus (easy case) or specific editors (one for every construct).\n" +
                    "Contextual menus can be opened by right clicking of the mouse on the specific construct. They allow the designer to easily modify some " +
                    "basic features of the selected construct, such as, for instance, the geometry and the temporal support of an entity or the type of a " +
                    "topological relation.\n" +
                    "The editor for a specific construct can be opened by double clicking on it or by selecting the edit function in the Edit menu or in " +
                    "the tool bar. It consists of a dialog window which provides relevant information about the construct. Information is distributed over " +
                    "different pages. Every page makes it possible to update a homogeneous set of features of the construct, e.g., its spatial or temporal features.\n" +
                    "Once synthesized a CGG schema, it can be saved in a file and reopened in other moment using File menu or the specific button in the " +
                    "tool bar. In the same way, the software tool allows one to export CGG schemas into vectorial or bitmap images.\n",
                    set);
        } catch (BadLocationException e) {
            // A failed insert is only printed; any text inserted before it stays, and the frame is
            // still built.
            e.printStackTrace();
        }

        // The scroll pane lets the long help text scroll within its cell instead of stretching the
        // frame.
        JScrollPane scrollPane = new JScrollPane(pane);
        // Column 1 of the central row. Dimension(600, 400) is the preferred-size argument, which
        // pack uses when sizing this cell.
        panelCentral.add(scrollPane, new GridConstraints(0, 1, 1, 1, 8, 3, 0, 0, null, new Dimension(600, 400), null));

        JPanel panelFoot = new JPanel();
        panelFoot.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        // Footer panel in row 2, below the central row.
        contentPane.add(panelFoot, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 5, null, null, null));
        labelFoot = new JLabel();
        panelFoot.add(labelFoot, new GridConstraints(0, 0, 1, 1, 8, 3, 0, 0, null, null, null));
    }
}
