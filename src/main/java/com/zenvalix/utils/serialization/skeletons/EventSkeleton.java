/*
 * Written as an Event element; Links entries appear as EventLink elements.
 */
package com.zenvalix.utils.serialization.skeletons;

import java.util.ArrayList;

    public class EventSkeleton extends ConstructSkeleton {

                 public String Name;
                 public ArrayList<LinkToEventSkeleton> Links;
    }
