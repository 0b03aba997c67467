/*
 * Empty package-private class with no members.
 */
package com.nordaren.time.task;

class NetTaskMarker {
}
