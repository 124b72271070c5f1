/*
 * Modes reported through iCGG_ModeListener.onModeChanged: plain selection, zoom, one mode for each
 * kind of construct to add, and connect modes that link constructs to events, relations,
 * generalizations, aggregations and fields.
 */
package com.zenvalix;

public enum Modes {
    Selection,
    Zoom,
    AddEntity,
    AddWeakEntity,
    AddAttribute,
    AddKeyAttribute,
    AddMultivalueAttribute, 
    AddDerivedAttribute,
    AddTemporalCollection,
    AddEvent,
    AddDescriptiveInformation,
    ConnectToEvent,
    AddRelation,
    AddIdentifyingRelation,
    AddTopologicalRelation,
    ConnectToRelation,
    AddDisjointGeneralization,
    AddOverlappedGeneralization,
    AddDisjointCartographicGeneralization,
    AddOverlappedCartographicGeneralization,
    ConnectToGeneralization,
    AddAggregation,
    ConnectToAggregation,
    AddField,
    ConnectToField
}
