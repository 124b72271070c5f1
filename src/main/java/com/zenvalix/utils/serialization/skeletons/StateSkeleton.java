/*
 * Written as a State element; Bounds is declared as the abstract Rectangle2D, so XStream adds a
 * class attribute naming the concrete rectangle type.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.awt.geom.Rectangle2D;

    public class StateSkeleton extends SerializationSkeleton {

                 public String Name;
                 public boolean IsEntryPoint;
                 public boolean IsActive;
                 public boolean IsDead;
                 public boolean IsScheduled;
                 public Rectangle2D Bounds;
    }
