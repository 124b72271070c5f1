package com.zenvalix.utils.serialization.skeletons;

import java.awt.geom.Rectangle2D;

    public abstract class ConstructSkeleton extends SerializationSkeleton {

                 /**
                  * The declared type is abstract, so XStream records the concrete class in a class
                  * attribute, which is where the "Bounds" alias appears.
                  */
                 public Rectangle2D Bounds;
                 public boolean Visible;
    }
