package com.zenvalix.editors;

import com.zenvalix.constructs.AbstractConstruct;
import com.zenvalix.constructs.aggregations.AggregationNode;
import com.zenvalix.constructs.entities.Entity;
import com.zenvalix.constructs.events.Event;
import com.zenvalix.constructs.fields.Field;

import javax.swing.JFrame;

/**
 * Opens the editor dialog that fits a construct. One dialog of each kind is made, owned by the
 * main window, and reused for every construct of that kind.
 */
public class EditorManager
{
    /**
     * The editor of every construct that has no editor of its own.
     */
    public final AttributeEditorDialog AttributeEditor;

    private final JFrame owner;

    private EntityEditorDialog entityEditor;
    private FieldEditorDialog fieldEditor;
    private AggregationEditorDialog aggregationEditor;
    private EventEditorDialog eventEditor;

    public EditorManager(JFrame owner)
    {
        this.owner = owner;
        AttributeEditor = new AttributeEditorDialog(owner);
    }

    /**
     * Opens the editor of the construct's type; the attribute editor for a type that has none.
     */
    public void open(AbstractConstruct construct)
    {
        if (construct instanceof Entity)
        {
            if (entityEditor == null) entityEditor = new EntityEditorDialog(owner);
            entityEditor.open(construct);
        }
        else if (construct instanceof Field)
        {
            if (fieldEditor == null) fieldEditor = new FieldEditorDialog(owner);
            fieldEditor.open(construct);
        }
        else if (construct instanceof AggregationNode)
        {
            if (aggregationEditor == null) aggregationEditor = new AggregationEditorDialog(owner);
            aggregationEditor.open(construct);
        }
        else if (construct instanceof Event)
        {
            if (eventEditor == null) eventEditor = new EventEditorDialog(owner);
            eventEditor.open(construct);
        }
        else
            AttributeEditor.open(construct);
    }
}
