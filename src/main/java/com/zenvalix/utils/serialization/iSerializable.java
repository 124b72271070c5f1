/*
 * Implementors supply a serialization skeleton and a context key string.
 */
package com.zenvalix.utils.serialization;

import com.zenvalix.utils.serialization.skeletons.SerializationSkeleton;

    public interface iSerializable {

                 SerializationSkeleton getSkeleton( );

                 String getContextKey( );
    }
