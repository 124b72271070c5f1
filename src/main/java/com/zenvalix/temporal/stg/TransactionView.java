/*
 * Sets the default look of each transaction edge: bendable and Bezier-curved, ending in a filled
 * technical arrow of size 10.
 */
package com.zenvalix.temporal.stg;

import java.awt.Font;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;

public class TransactionView extends EdgeView
{
	// Constructeur
	
	public TransactionView(Transaction transaction)
	{
		super(transaction);
        
		GraphConstants.setBendable(getAttributes(), true);
		
		// A zero-size font keeps the edge's toString label from showing.
		GraphConstants.setFont( getAttributes() , new Font("arial", Font.PLAIN, 0));
		GraphConstants.setEndSize( getAttributes() , 10);
		GraphConstants.setEndFill( getAttributes() , true);
		GraphConstants.setLineEnd( getAttributes() , GraphConstants.ARROW_TECHNICAL);
		GraphConstants.setLineStyle( getAttributes() , GraphConstants.STYLE_BEZIER);
	}

}
