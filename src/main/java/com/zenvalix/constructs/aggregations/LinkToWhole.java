/*
 * Models the diagram edge from an aggregation node (the source) to its whole (the target), keeping
 * both ends in the inherited source and target construct slots. The line ends in a size-20
 * diamond, and refresh sets its fill and dash pattern from the node's spatial, overlap and cover
 * flags; getLabel spells out the same flags as text. Removing the link from the graph also removes
 * its aggregation node, and delete asks the user to confirm first.
 */
package com.zenvalix.constructs.aggregations;

import com.zenvalix.CGG_Constants;
import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.AbstractConnection;
import com.zenvalix.views.AbstractConnectionView;
import com.zenvalix.views.LinkToWholeView;

import java.util.Observable;

import javax.swing.JOptionPane;

import org.jgraph.graph.GraphConstants;

/**
 * A LinkToWhole connection is used to relate an aggregation to a whole construct.
 *
 */
public class LinkToWhole extends AbstractConnection {

   /**
	 * Creates a link to whole starting from the given aggregation node.
	 */
   public LinkToWhole(AggregationNode aggregationNode,
      ZenvaLix graph) {
      super(graph);
      // The whole stays unset here until setWhole is called.
      setAggregationNode(aggregationNode);
   }

   /**
	 * Creates a link to whole from the given aggregation node to the given whole.
	 */
   public LinkToWhole(AggregationNode aggregationNode, iWhole whole,
      ZenvaLix graph) {
      super(graph);
      setAggregationNode(aggregationNode);
      setWhole(whole);
   }

   /**
	 * Initialize this link with a diamond line end.
	 */
   protected void initialize() {
      super.initialize();

      GraphConstants.setEndSize(getAttributes(), 20);
      GraphConstants.setLineEnd(getAttributes(), GraphConstants.ARROW_DIAMOND);
   }

   public String toString() {
	   if (getAggregationNode() == null) {
		   return "";
	   }
	   // The link's text is the node's time support, or empty when there is no node.
	   return getAggregationNode().getTimeSupport().toString();
   }

   public void refresh() {
      if (getAggregationNode() != null) {
         // A spatial aggregation whose parts may overlap gets a filled diamond; a non-spatial one,
         // or one with no overlapping, stays hollow.
         boolean fill = getAggregationNode().isSpatial() &&
            !getAggregationNode().isNoOverlapping();
         // Only a spatial aggregation without total cover is drawn dashed.
         float[] pattern = (getAggregationNode().isSpatial() &&
            !getAggregationNode().isTotalCover()) ? PATTERN_DASHED :
            PATTERN_CONTINUOUS;

         GraphConstants.setEndFill(getAttributes(), fill);
         GraphConstants.setDashPattern(getAttributes(), pattern);
      }

      super.refresh();
   }

   public void removeFromGraph() {
      if (belongsToItsGraph()) {
         // The node is fetched before the link is removed so the aggregation goes with it; its
         // belongsToItsGraph check skips a node that is already gone.
         AggregationNode aggregationNode = getAggregationNode();

         super.removeFromGraph();

         if (aggregationNode != null && aggregationNode.belongsToItsGraph()) {
            aggregationNode.removeFromGraph();            
         }
      }
   }

   public boolean delete() {
      if (belongsToItsGraph()) {
         int response = JOptionPane.showConfirmDialog(null,
            "An aggregation has no sense without a whole.\n" +
            "Do you want to remove the aggregation entirely?",
            CGG_Constants.getApplicationName(), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);

         // Any answer other than yes, including closing the dialog, keeps the link and returns
         // false.
         if (response == JOptionPane.YES_OPTION) {
            removeFromGraph();
            return true;
         }
      }

      return false;
   }

   public String getLabel() {
      String label = "";

      if (getAggregationNode() != null &&
          getAggregationNode().isSpatial()) {
         if (!getAggregationNode().isTotalCover()) {
            label += "non total cover";
         }
         // For example, a spatial node without total cover that may overlap gives "non total cover
         // and can overlap".
         if (!getAggregationNode().isNoOverlapping() &&
             !getAggregationNode().isTotalCover()) {
            label += " and ";
         }
         if (!getAggregationNode().isNoOverlapping()) {
            label += "can overlap";
         }
      }

      return label;
   }

   public AggregationNode getAggregationNode() {
      return (AggregationNode) getSourceConstruct();
   }

   public void setAggregationNode(AggregationNode newAggregationNode) {
      setSourceConstruct(newAggregationNode);
   }

   public iWhole getWhole() {
      return (iWhole) getTargetConstruct();
   }

   public void setWhole(iWhole newWhole) {
      setTargetConstruct(newWhole);
   }

   public AbstractConnectionView createView() {
      if (getAggregationNode() != null) {
         // Fill here follows isSpatial alone; refresh later narrows it to spatial nodes that may
         // overlap.
         GraphConstants.setEndFill(getAttributes(), getAggregationNode().isSpatial());
      }

      view = new LinkToWholeView(this);

      return view;
   }

   public void update(Observable o, Object arg) {
	   // Redraws only for notices from this node's time support; other observables are ignored.
	   if (o != null && o == getAggregationNode().getTimeSupport()) {
		   refresh();
	   }	   
   }

}
