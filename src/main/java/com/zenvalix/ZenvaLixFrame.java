/*
 * Builds the main window around one ZenvaLix graph kept in the graph field, which every action
 * reads when it fires, so the actions always act on the schema currently shown. setGraph joins
 * each new graph: it hands over the shared editor manager and registers the frame for mode,
 * message and model events. Those events drive the construct tool bar selection, the status bar
 * text, and a refresh of the tree and constraints list that is deferred to the event queue. Open
 * and Save read and write the schema through Serializer and track currentFile. Each Export action
 * asks for a path, adds the ending and writes; translators also get a flag from hasErrors. The
 * last used directories are kept through ApplicationPreferences.
 */
package com.zenvalix;

import com.zenvalix.constraints.AbstractConstraint;
import com.zenvalix.constraints.ConstraintListCellRenderer;
import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.editors.EditorManager;
import com.zenvalix.preferences.ApplicationPreferences;
import com.zenvalix.translation.oracle.traduttoreOracle;
import com.zenvalix.translation.oracle.traduttoreOracleTradizionale;
import com.zenvalix.translation.xml.traduttoreXML_flat;
import com.zenvalix.translation.xml.traduttoreXML_nested;
import com.zenvalix.translation.xml.traduttoreXML_rizzo;
import com.zenvalix.translation.xml.traduttoreXML_rizzoMod;
import com.zenvalix.treemodel.CGG_TreeModel;
import com.zenvalix.utils.IconCollection;
import com.zenvalix.utils.serialization.Serializer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.batik.svggen.SVGGraphics2D;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;

/**
 * The main window: the construct and file tool bars, the menu bar, the status bar and four areas
 * (navigator, tree of constructs, schema, violated constraints) around one graph.
 */
public class ZenvaLixFrame extends JFrame implements iCGG_ModeListener, iCGG_MessageListener, GraphModelListener
{
    protected ZenvaLix graph;
    /**
     * One manager serves every graph of this window; setGraph hands it to each new graph.
     */
    protected final EditorManager editorManager = new EditorManager(this);
    protected final CGG_TreeModel tree = new CGG_TreeModel();
    protected final JList constraintsList = new JList();
    protected final JLabel statusBar = new JLabel(" ");
    protected final JScrollPane graphScrollPane = new JScrollPane();
    protected final JScrollPane navigatorScrollPane = new JScrollPane();
    protected ZenvaLixNavigator navigator;
    /**
     * True from a graphChanged call until its queued refresh runs; while true, further calls queue
     * nothing.
     */
    protected boolean refreshPending;

    /**
     * The file the schema was last opened from or saved to, null for a new schema.
     */
    protected File currentFile;

    /**
     * The construct tool bar's buttons, one per mode.
     */
    protected final EnumMap<Modes, JToggleButton> modeButtons = new EnumMap<Modes, JToggleButton>(Modes.class);

    /**
     * Filled by addMode, in the order the constructor calls it.
     */
    protected final JToolBar constructToolBar = new JToolBar("Constructs", SwingConstants.VERTICAL);
    protected final JToolBar fileToolBar = new JToolBar("File");

    protected Action actionNew = new AbstractAction("New", IconCollection.NEW_16)
    {
        public void actionPerformed(ActionEvent e)
        {
            setGraph(new ZenvaLix(tree, editorManager));
            // Without a file, the next Save goes through Save As and asks for one.
            currentFile = null;
        }
    };
    protected Action actionOpen = new AbstractAction("Open...", IconCollection.OPEN_16)
    {
        public void actionPerformed(ActionEvent e) { open(); }
    };
    protected Action actionSave = new AbstractAction("Save", IconCollection.SAVE_16)
    {
        public void actionPerformed(ActionEvent e) { save(); }
    };
    protected Action actionSaveAs = new AbstractAction("Save As...", IconCollection.SAVE_AS_16)
    {
        public void actionPerformed(ActionEvent e) { saveAs(); }
    };
    protected Action actionExit = new AbstractAction("Exit", IconCollection.CLOSE_16)
    {
        // Sending WINDOW_CLOSING takes the same path as closing the window, so EXIT_ON_CLOSE ends
        // the application.
        public void actionPerformed(ActionEvent e) { dispatchEvent(new WindowEvent(ZenvaLixFrame.this, WindowEvent.WINDOW_CLOSING)); }
    };
    protected Action actionEdit = new AbstractAction("Edit...", IconCollection.EDIT_16)
    {
        public void actionPerformed(ActionEvent e)
        {
            // With nothing selected getSelectionCell gives null and the instanceof test fails, so
            // only a selected construct opens an editor.
            if (graph.getSelectionCell() instanceof AbstractConstruct)
                editorManager.open((AbstractConstruct) graph.getSelectionCell());
        }
    };
    protected Action actionHelp = new AbstractAction("Help")
    {
        public void actionPerformed(ActionEvent e) { new Help().setVisible(true); }
    };
    protected Action actionAbout = new AbstractAction("About", IconCollection.ZENVALIX_16)
    {
        public void actionPerformed(ActionEvent e) { new About().setVisible(true); }
    };

    /**
     * An item of File > Export: asks for a file and writes the schema to it.
     */
    protected abstract class Export extends AbstractAction
    {
        /**
         * The filter offered by the chooser; the ending is appended to the chosen path when it
         * lacks it.
         */
        protected final FileFilter filter;
        protected final String ending;

        public Export(String name, FileFilter filter, String ending)
        {
            super(name);
            this.filter = filter;
            this.ending = ending;
        }

        /**
         * Writes the schema to the path, which has the ending; error tells the translators to
         * write nothing.
         */
        public abstract void write(String path, boolean error) throws Exception;

        /**
         * A translator writes nothing for a schema with errors or without entities.
         */
        protected boolean isTranslator()
        {
            // The image exports override this with false.
            return true;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The chooser starts in the directory of the last export.
            JFileChooser chooser = createChooser(ApplicationPreferences.getLastExportDirectory(), filter);
            if (chooser.showSaveDialog(ZenvaLixFrame.this) != JFileChooser.APPROVE_OPTION)
                return;
            // The directory remembered is the one the chooser shows when the user approves.
            ApplicationPreferences.setLastExportDirectory(chooser.getCurrentDirectory().getPath());
            // only the translators read the schema's constraints
            boolean error = isTranslator() && hasErrors();
            try
            {
                // With ending .xml, a chosen path out becomes out.xml, and out.xml stays as it is.
                write(withEnding(chooser.getSelectedFile().getPath(), ending), error);
            }
            catch (Exception ex)
            {
                showError("The export failed", ex);
                // Returning here skips the warning below.
                return;
            }
            // The translator runs even when error is true; the warning only tells the user why the
            // file stays empty.
            if (isTranslator() && (error || graph.getEntities().isEmpty()))
                JOptionPane.showMessageDialog(ZenvaLixFrame.this, error
                        ? "The schema violates constraints of type Error or Bug: nothing was written."
                        : "The schema has no entities: nothing was written.",
                        "Export", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * The Oracle translators take the path without its .sql ending and add their own endings.
     */
    protected abstract class ExportSql extends Export
    {
        public ExportSql(String name)
        {
            super(name, new CGG_FileFilterSQL(), CGG_Constants.getFileExtensionSQL());
        }

        public void write(String path, boolean error) throws Exception
        {
            // withEnding guarantees the path ends with the ending, so the substring removes
            // exactly it: db.sql becomes db.
            translate(path.substring(0, path.length() - ending.length()), error);
        }

        protected abstract void translate(String prefix, boolean error) throws Exception;
    }

    protected abstract class ExportXml extends Export
    {
        public ExportXml(String name)
        {
            super(name, new CGG_FileFilterXML(), CGG_Constants.getFileExtensionXML());
        }
    }

    protected Export exportSqlSpatioTemporal = new ExportSql("Oracle SQL, spatio-temporal...")
    {
        // The translator's constructor does the whole translation; the object is not kept.
        protected void translate(String prefix, boolean error) throws Exception { new traduttoreOracle(graph, error, prefix); }
    };
    protected Export exportSqlTraditional = new ExportSql("Oracle SQL, traditional...")
    {
        protected void translate(String prefix, boolean error) throws Exception { new traduttoreOracleTradizionale(graph, error, prefix); }
    };
    protected Export exportXmlFlat = new ExportXml("XML Schema, flat...")
    {
        // The XML translators take the full path, ending included.
        public void write(String path, boolean error) { new traduttoreXML_flat(graph, error, path); }
    };
    protected Export exportXmlNested = new ExportXml("XML Schema, nested...")
    {
        public void write(String path, boolean error) { new traduttoreXML_nested(graph, error, path); }
    };
    protected Export exportXmlRizzo = new ExportXml("XML Schema, rizzo...")
    {
        public void write(String path, boolean error) { new traduttoreXML_rizzo(graph, error, path); }
    };
    protected Export exportXmlRizzoMod = new ExportXml("XML Schema, rizzoMod...")
    {
        public void write(String path, boolean error) { new traduttoreXML_rizzoMod(graph, error, path); }
    };
    protected Export exportPng = new Export("PNG image...", new CGG_FileFilterPNG(), CGG_Constants.getFileExtensionPNG())
    {
        protected boolean isTranslator() { return false; }

        public void write(String path, boolean error) throws Exception
        {
            // JGraph.getImage paints the cells on the graph's background with an inset of 10 on
            // each side.
            ImageIO.write(graph.getImage(graph.getBackground(), 10), "png", new File(path));
        }
    };
    protected Export exportSvg = new Export("SVG image...", new CGG_FileFilterSVG(), CGG_Constants.getFileExtensionSVG())
    {
        protected boolean isTranslator() { return false; }

        /**
         * Paints the schema as JGraph.getImage does for the PNG export, into an SVG document.
         */
        public void write(String path, boolean error) throws Exception
        {
            // The bounds of all root cells, in screen coordinates, so the graph's current scale
            // applies.
            Rectangle2D bounds = graph.toScreen(graph.getCellBounds(graph.getRoots()));
            SVGGraphics2D svg = new SVGGraphics2D(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            // The canvas is 20 larger than the cells, a margin of 10 on each side as in the PNG.
            // Cells of 300 by 200 give a canvas of 320 by 220.
            svg.setSVGCanvasSize(new Dimension((int) bounds.getWidth() + 20, (int) bounds.getHeight() + 20));
            svg.setColor(graph.getBackground());
            svg.fillRect(0, 0, (int) bounds.getWidth() + 20, (int) bounds.getHeight() + 20);
            // Shifts the cells' top left corner to (10, 10): cells starting at (50, 40) are moved
            // by (-40, -30).
            svg.translate((int) (-bounds.getX() + 10), (int) (-bounds.getY() + 10));
            // double buffered, the graph would paint its offscreen image instead of its cells
            graph.setDoubleBuffered(false);
            graph.print(svg);
            graph.setDoubleBuffered(true);
            // The SVG text is written as UTF-8; try-with-resources closes the file also when
            // streaming fails.
            try (Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))
            {
                // The second argument makes Batik write styles as CSS style attributes.
                svg.stream(out, true);
            }
        }
    };

    public ZenvaLixFrame()
    {
        super(CGG_Constants.getApplicationName());
        setIconImage(IconCollection.ZENVALIX_16.getImage());
        // Closing the window, and so Exit too, ends the whole application.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        constraintsList.setCellRenderer(new ConstraintListCellRenderer());

        // The left column holds the navigator above the tree, the right one the graph above the
        // constraints list.
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, navigatorScrollPane, new JScrollPane(tree));
        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, graphScrollPane, new JScrollPane(constraintsList));
        // Resize weights share out extra height: 30 % goes to the navigator, 80 % to the graph.
        left.setResizeWeight(0.3);
        right.setResizeWeight(0.8);
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        center.setDividerLocation(220);

        statusBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        JMenu menuFile = new JMenu("File");
        menuFile.add(actionNew);
        menuFile.add(actionOpen);
        menuFile.add(actionSave);
        menuFile.add(actionSaveAs);
        JMenu menuExport = new JMenu("Export");
        // The array sets the order of the Export menu items.
        for (Export export : new Export[] { exportSqlSpatioTemporal, exportSqlTraditional,
                exportXmlFlat, exportXmlNested, exportXmlRizzo, exportXmlRizzoMod, exportPng, exportSvg })
            menuExport.add(export);
        menuFile.add(menuExport);
        menuFile.addSeparator();
        menuFile.add(actionExit);

        JMenu menuEdit = new JMenu("Edit");
        // One group for all mode buttons, so only one of them can be selected at a time.
        ButtonGroup group = new ButtonGroup();
        addMode(menuEdit, group, Modes.Selection, "Selection", IconCollection.SELECT_16);
        menuEdit.addSeparator();
        addMode(menuEdit, group, Modes.AddEntity, "Entity", IconCollection.ENTITY_16);
        addMode(menuEdit, group, Modes.AddWeakEntity, "Weak entity", IconCollection.WEAK_ENTITY_16);
        addMode(menuEdit, group, Modes.AddAttribute, "Attribute", IconCollection.ATTRIBUTE_16);
        addMode(menuEdit, group, Modes.AddKeyAttribute, "Key attribute", IconCollection.KEY_ATTRIBUTE_16);
        addMode(menuEdit, group, Modes.AddMultivalueAttribute, "Multivalued attribute", IconCollection.MULTIVALUED_ATTRIBUTE_16);
        addMode(menuEdit, group, Modes.AddDerivedAttribute, "Derived attribute", IconCollection.DERIVED_ATTRIBUTE_16);
        addMode(menuEdit, group, Modes.AddEvent, "Event", IconCollection.EVENT_16);
        addMode(menuEdit, group, Modes.ConnectToEvent, "Connect to event", IconCollection.LINK_TO_EVENT_16);
        addMode(menuEdit, group, Modes.AddRelation, "Relation", IconCollection.RELATION_16);
        addMode(menuEdit, group, Modes.ConnectToRelation, "Connect to relation", IconCollection.LINK_TO_RELATION_16);
        addMode(menuEdit, group, Modes.AddDisjointGeneralization, "Disjoint generalization", IconCollection.DISJOINT_SPECIALIZATION_16);
        addMode(menuEdit, group, Modes.AddOverlappedGeneralization, "Overlapped generalization", IconCollection.OVERLAPPED_SPECIALIZATION_16);
        addMode(menuEdit, group, Modes.AddDisjointCartographicGeneralization, "Cartographic disjoint generalization", IconCollection.CARTOGRAPHIC_DISJOINT_SPECIALIZATION_16);
        addMode(menuEdit, group, Modes.AddOverlappedCartographicGeneralization, "Cartographic overlapped generalization", IconCollection.CARTOGRAPHIC_OVERLAPPED_SPECIALIZATION_16);
        addMode(menuEdit, group, Modes.ConnectToGeneralization, "Connect to generalization", IconCollection.LINK_TO_SPECIALIZATION_16);
        addMode(menuEdit, group, Modes.AddAggregation, "Aggregation", IconCollection.AGGREGATION_16);
        addMode(menuEdit, group, Modes.ConnectToAggregation, "Connect to aggregation", IconCollection.LINK_TO_AGGREGATION_16);
        addMode(menuEdit, group, Modes.AddField, "Field", IconCollection.FIELD_16);
        addMode(menuEdit, group, Modes.ConnectToField, "Connect to field", IconCollection.LINK_TO_FIELD_16);
        menuEdit.addSeparator();
        menuEdit.add(actionEdit);

        JMenu menuHelp = new JMenu("Help");
        menuHelp.add(actionHelp);
        menuHelp.add(actionAbout);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menuFile);
        menuBar.add(menuEdit);
        menuBar.add(menuHelp);
        setJMenuBar(menuBar);

        // A null entry stands for a separator; setHideActionText(false) shows the action's name
        // next to its icon on the tool bar button.
        for (Action action : new Action[] { actionNew, actionOpen, actionSave, null, actionEdit })
        {
            if (action == null)
                fileToolBar.addSeparator();
            else
                fileToolBar.add(action).setHideActionText(false);
        }

        JPanel main = new JPanel(new BorderLayout());
        main.add(constructToolBar, BorderLayout.WEST);
        main.add(center, BorderLayout.CENTER);
        getContentPane().add(fileToolBar, BorderLayout.NORTH);
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        // The first graph is joined last, once the scroll panes, tree and list it fills exist.
        setGraph(new ZenvaLix(tree, editorManager));
        // The size is set before centering, since setLocationRelativeTo uses it.
        setSize(1024, 768);
        setLocationRelativeTo(null);
    }

    /**
     * Adds a mode to the Edit menu and its toggle button to the construct tool bar.
     */
    protected void addMode(JMenu menu, ButtonGroup group, final Modes mode, String name, Icon icon)
    {
        Action action = new AbstractAction(name, icon)
        {
            // The action reads the graph field when it fires, so it still works after setGraph has
            // replaced the graph.
            public void actionPerformed(ActionEvent e) { graph.setCurrentMode(mode); }
        };
        menu.add(action);
        JToggleButton button = new JToggleButton(action);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        group.add(button);
        constructToolBar.add(button);
        // onModeChanged looks up the button here to select it when the mode changes from
        // elsewhere.
        modeButtons.put(mode, button);
    }

    /**
     * Joins a graph to the window: its editors, listeners, navigator, tree and constraints list.
     */
    public void setGraph(ZenvaLix newGraph)
    {
        graph = newGraph;
        graph.setEditorManager(editorManager);
        ((CGG_MarqueeHandler) graph.getMarqueeHandler()).addMessageListener(this);
        graph.addModeListener(this);
        graph.getModel().addGraphModelListener(this);
        graphScrollPane.setViewportView(graph);

        // The navigator shows the same model at a quarter of its size and is disabled, so it only
        // displays.
        navigator = new ZenvaLixNavigator(graph.getModel());
        navigator.setScale(0.25);
        navigator.setEnabled(false);
        navigatorScrollPane.setViewportView(navigator);

        graph.setCurrentMode(Modes.Selection);
        // The new graph sends no model event of its own, so the refresh is asked for here; the
        // event argument is not read.
        graphChanged(null);
    }

    /**
     * Asks for a .cgg file and opens it in place of the current schema.
     */
    public void open()
    {
        // Open and Save As share the last open/save directory.
        JFileChooser chooser = createChooser(ApplicationPreferences.getLastOpenSaveDirectory(), new CGG_FileFilter());
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        ApplicationPreferences.setLastOpenSaveDirectory(chooser.getCurrentDirectory().getPath());
        try
        {
            // Only a successful read replaces the schema and currentFile.
            readSchema(chooser.getSelectedFile());
        }
        catch (Exception e)
        {
            // XStream's exception for a file that is not XML has an empty message; its cause tells why.
            showError("The file cannot be opened", "".equals(e.getMessage()) && e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    /**
     * Saves to the current file, or asks for one when there is none.
     */
    public void save()
    {
        // A new schema has no file yet, so the first Save behaves like Save As.
        if (currentFile == null)
            saveAs();
        else
            trySave(currentFile);
    }

    public void saveAs()
    {
        JFileChooser chooser = createChooser(ApplicationPreferences.getLastOpenSaveDirectory(), new CGG_FileFilter());
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        ApplicationPreferences.setLastOpenSaveDirectory(chooser.getCurrentDirectory().getPath());
        // The ending is added, so the saved file matches the filter the next Open offers.
        trySave(new File(withEnding(chooser.getSelectedFile().getPath(), CGG_Constants.getFileExtension())));
    }

    protected void trySave(File file)
    {
        try
        {
            writeSchema(file);
        }
        catch (Exception e)
        {
            showError("The file cannot be saved", e);
        }
    }

    /**
     * Reads a schema and joins it to the window; the current schema stays when reading fails.
     */
    public void readSchema(File file) throws IOException
    {
        ZenvaLix loaded;
        try (FileInputStream in = new FileInputStream(file))
        {
            // The stream is closed before setGraph runs, and an exception here leaves graph and
            // currentFile untouched.
            loaded = new Serializer().deserializeGraphFromStream(in);
        }
        setGraph(loaded);
        currentFile = file;
    }

    public void writeSchema(File file) throws IOException
    {
        try (FileOutputStream out = new FileOutputStream(file))
        {
            new Serializer().serializeGraphToStream(graph, out);
        }
        // Set only after the stream closed without an exception, so a failed Save As keeps the
        // previous file.
        currentFile = file;
    }

    /**
     * True when the schema violates a constraint of type Error or Bug.
     */
    public boolean hasErrors()
    {
        // Returns at the first constraint of type Error or Bug; constraints of other types do not
        // count, and an empty list gives false.
        for (AbstractConstraint constraint : graph.getViolatedConstraints())
            if (constraint.getType() == AbstractConstraint.ConstraintType.Error
                    || constraint.getType() == AbstractConstraint.ConstraintType.Bug)
                return true;
        return false;
    }

    protected JFileChooser createChooser(String directory, FileFilter filter)
    {
        // The chooser opens in the directory with this path; for a null path, the user's default
        // directory.
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setFileFilter(filter);
        return chooser;
    }

    protected static String withEnding(String path, String ending)
    {
        // The test is case sensitive: with ending .cgg, a.CGG becomes a.CGG.cgg.
        return path.endsWith(ending) ? path : path + ending;
    }

    protected void showError(String title, Exception e)
    {
        // Some exceptions, such as a NullPointerException, carry no message; their toString names
        // at least their class.
        JOptionPane.showMessageDialog(this, e.getMessage() != null ? e.getMessage() : e.toString(), title, JOptionPane.ERROR_MESSAGE);
    }

    public ZenvaLix getGraph()
    {
        return graph;
    }

    /**
     * The tree and the constraints list are refreshed once the change is over: reading the
     * constructs while the model still notifies (an entity creates its geometry lazily, and that
     * refreshes the entity) would re-enter this method.
     */
    @Override
    public void graphChanged(GraphModelEvent e)
    {
        // Many model events in one pass of the event queue lead to a single refresh.
        if (refreshPending)
            return;
        refreshPending = true;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Cleared before reading the graph, so a change made while reading queues another
                // refresh instead of being dropped.
                refreshPending = false;
                tree.update(graph);
                // The list shows the constraints violated at the time the refresh runs.
                constraintsList.setListData(graph.getViolatedConstraints().toArray());
            }
        });
    }

    @Override
    public void onModeChanged(Modes newMode)
    {
        // Modes without a button are ignored.
        if (modeButtons.containsKey(newMode))
            modeButtons.get(newMode).setSelected(true);
    }

    @Override
    public void messageChanged(String message)
    {
        // The html wrapper makes the label render markup contained in the message.
        statusBar.setText("<html>" + message + "</html>");
    }

    /**
     * Shows the About window as splash screen while the main window is built.
     */
    public static void main(String[] args)
    {
        // The splash screen is shown while the constructor builds the main window, and it is
        // disposed once the main window is visible.
        About splash = new About();
        splash.setVisible(true);
        ZenvaLixFrame frame = new ZenvaLixFrame();
        frame.setExtendedState(MAXIMIZED_BOTH);
        frame.setVisible(true);
        splash.dispose();
    }
}
