package com.zenvalix.utils;

import java.awt.Color;

public class ColorCollection {

	//this class stores the colors used in the application
	//to force sharing these resources must be static and immutable!

	public static final Color AZURE = new Color(240, 255, 255);

	public static final Color WHITE = Color.WHITE;

	public static final Color BLACK = Color.BLACK;

	public static final Color DARK_GREEN = new Color(0, 100, 0);

	public static final Color LIGHT_YELLOW = new Color(255, 255, 224);

	public static final Color RED = Color.RED;

	// background colors offered for temporal collections
	public static final Color[] TEMPORAL_COLLECTION_COLORS = {
		AZURE,
		LIGHT_YELLOW,
		new Color(224, 255, 224),
		new Color(255, 228, 225),
		new Color(230, 230, 250),
		new Color(255, 239, 213),
		WHITE
	};
}
