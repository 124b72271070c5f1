/*
 * Converts a ZenvaLix graph to and from UTF-8 XML through one XStream instance set up in the
 * constructor. Writing takes the graph's skeleton, a tree of plain public-field objects, and lets
 * XStream emit it. Reading parses the XML back into that skeleton tree and passes it to
 * ZenvaLix.createFromSkeleton to rebuild the graph. The aliases and type permissions are shared by
 * both directions, so changing them changes which files can be read.
 */
package com.zenvalix.utils.serialization;

import com.zenvalix.ZenvaLix;
import com.zenvalix.constructs.relations.Role;
import com.zenvalix.utils.serialization.skeletons.AggregationNodeSkeleton;
import com.zenvalix.utils.serialization.skeletons.AttributeSkeleton;
import com.zenvalix.utils.serialization.skeletons.ZenvaLixSkeleton;
import com.zenvalix.utils.serialization.skeletons.EntitySkeleton;
import com.zenvalix.utils.serialization.skeletons.EventSkeleton;
import com.zenvalix.utils.serialization.skeletons.FieldSkeleton;
import com.zenvalix.utils.serialization.skeletons.GeometrySkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToEventSkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToPartSkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToRelationSkeleton;
import com.zenvalix.utils.serialization.skeletons.LinkToSpecializationSkeleton;
import com.zenvalix.utils.serialization.skeletons.RelationSkeleton;
import com.zenvalix.utils.serialization.skeletons.SpecializationNodeSkeleton;
import com.zenvalix.utils.serialization.skeletons.StateSkeleton;
import com.zenvalix.utils.serialization.skeletons.StateTransactionGraphSkeleton;
import com.zenvalix.utils.serialization.skeletons.TransactionSkeleton;
import com.thoughtworks.xstream.XStream;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.jgraph.graph.AttributeMap;

    public class Serializer {

                 protected XStream xstream;

                 public Serializer( ) {
                           this.xstream = new XStream( );
                           // Default security starts from a restricted set of allowed types, and
                           // the next two lines add every Rectangle2D subclass and every class
                           // under com.zenvalix, so fromXML rejects a document naming any other
                           // class outside XStream's defaults. A new skeleton field whose type
                           // lives in another package needs a matching permission here.
                           XStream.setupDefaultSecurity( xstream );
                           xstream.allowTypeHierarchy( Rectangle2D.class );
                           xstream.allowTypesByWildcard( new String[] { "com.zenvalix.**" } );
                           // Each alias replaces a fully qualified class name with a short element
                           // name in both directions, so renaming an alias makes files written
                           // under the old name fail to read. Classes without an alias, such as
                           // TemporalCollectionSkeleton, appear under their full class name
                           // wherever XStream must name the class, as in list entries.
                           xstream.alias( "StateTransactionGraph",   StateTransactionGraphSkeleton.class );
                           xstream.alias( "State",   StateSkeleton.class );
                           xstream.alias( "Transaction",   TransactionSkeleton.class );
                           xstream.alias( "Geometry",   GeometrySkeleton.class );

                           xstream.alias( "Schema",   ZenvaLixSkeleton.class );
                           xstream.alias( "Entity",   EntitySkeleton.class );
                           xstream.alias( "Relation",   RelationSkeleton.class );
                           xstream.alias( "Link",   LinkToRelationSkeleton.class );
                           // Bounds of a moved cell; other rectangle classes keep their class name.
                           xstream.alias( "Bounds",       AttributeMap.SerializableRectangle2D.class );
                           xstream.alias( "Role",   Role.class );
                           xstream.alias( "Aggregation",   AggregationNodeSkeleton.class );
                           xstream.alias( "PartLink",   LinkToPartSkeleton.class );
                           xstream.alias( "Specialization",   SpecializationNodeSkeleton.class );
                           xstream.alias( "SpecializationLink",   LinkToSpecializationSkeleton.class );
                           xstream.alias( "Attribute",   AttributeSkeleton.class );
                           xstream.alias( "Field",   FieldSkeleton.class );
                           xstream.alias( "Event",   EventSkeleton.class );
		           xstream.alias( "EventLink",   LinkToEventSkeleton.class );
                 }


                 /**
                  * Throws ClassCastException if the graph's skeleton is not a
                  * ZenvaLixSkeleton.
                  */
                 public void serializeGraphToStream( ZenvaLix graph, OutputStream stream ) throws IOException {
                           // UTF-8 here matches the reader in deserializeGraphFromStream.
                           OutputStreamWriter out = new OutputStreamWriter( stream, "UTF-8" );
                           ZenvaLixSkeleton skeleton = (ZenvaLixSkeleton) graph.getSkeleton( );
                           xstream.toXML( skeleton, out );
                           // Closing flushes the writer's buffered characters, without which the
                           // XML can be cut short, and also closes the caller's stream.
                           out.close( );
                 }


                 public ZenvaLix deserializeGraphFromStream( InputStream stream ) throws IOException {
                           InputStreamReader in  = new InputStreamReader( stream, "UTF-8" );
                           // Malformed XML, or a document naming a class the permissions do not
                           // allow, raises an XStream exception.
                           Object o = this.xstream.fromXML( in );
                           in.close( );
                           // A well-formed document whose root is some other allowed type fails
                           // here with ClassCastException, after the stream has already been
                           // closed.
                           ZenvaLixSkeleton skeleton = (ZenvaLixSkeleton) o;
                           return ZenvaLix.createFromSkeleton(skeleton);
                 }


    }
