package com.zenvalix;

import com.zenvalix.views.AttributeView;

import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphLayoutCacheListener;
import org.jgraph.graph.GraphLayoutCache;

/**
 * GraphLayoutCache extension in order to be notified by GraphLayoutCache updates
 *
 */
public class CGG_LayoutCache extends GraphLayoutCache implements GraphLayoutCacheListener {

    ZenvaLix graph;

    /**
     * Constructor that initializes important information
     * @param graph                             The JGraph
     */
    public CGG_LayoutCache(ZenvaLix graph) {
        // The graph is stored before initialize() runs, so initialization can use it.
        this.graph = graph;
        initialize();
    }

    private void initialize() {
    }

    /**
     * The graph layout has changed
     * @param graphLayoutCacheEvent             The event that happened
     */
    public void graphLayoutCacheChanged(GraphLayoutCacheEvent graphLayoutCacheEvent) {
        // This receives events only once it is registered on a layout cache; the constructor does
        // not register it. Only AttributeView entries are picked out; other changed objects are
        // ignored.
        for (Object o: graphLayoutCacheEvent.getChange().getChanged())
        {
            if (o instanceof AttributeView) {
                AttributeView av = (AttributeView)o;
            }
        }
    }
}
