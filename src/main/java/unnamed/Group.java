package unnamed;

/** Marker element of a list that CommonHelpers.normalizeList hands to expandGroup. */
public class Group {
}
