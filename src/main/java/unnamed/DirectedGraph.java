/*
 * Stores a directed graph as a map from each node to the list of nodes it has edges to, and orders
 * the nodes so that every node comes after all nodes it points to. Both endpoints must be added
 * with addNode before addEdge links them. Edge lists are created only when a node gets its first
 * edge, are drawn from a small pool, and go back to that pool on clear. topologicalSort runs a
 * depth-first search through visit and reuses one result list across calls.
 */
package unnamed;

import android.support.v4.util.Pools;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DirectedGraph<T> {

    /**
     * Holds up to 10 emptied edge lists given back by clear; obtainList takes from here before
     * allocating a new one.
     */
    private final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
    /**
     * A null value means the node exists but has no outgoing edges yet.
     */
    private final SimpleArrayMap<T, ArrayList<T>> nodes = new SimpleArrayMap<>();
    /**
     * The same instance is returned by every topologicalSort call, so a caller holding it sees it
     * overwritten by the next sort.
     */
    private final ArrayList<T> sorted = new ArrayList<>();
    /**
     * During a sort this holds only the nodes on the current depth-first path.
     */
    private final HashSet<T> visited = new HashSet<>();

    public DirectedGraph() {
    }

    public void addNode(T node) {
        // Guard keeps a repeated addNode from replacing an existing edge list with null.
        if(!this.nodes.containsKey(node)) {
            this.nodes.put(node, null);
        }

    }

    public boolean containsNode(T node) {
        return this.nodes.containsKey(node);
    }

    public void addEdge(T node, T edge) {
        // Duplicate edges are not checked for, so adding the same edge twice stores it twice.
        if(this.nodes.containsKey(node) && this.nodes.containsKey(edge)) {
            ArrayList<T> edges = this.nodes.get(node);
            if(edges == null) {
                edges = this.obtainList();
                this.nodes.put(node, edges);
            }

            edges.add(edge);
        } else {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
    }

    /**
     * Returns null both for an unknown node and for a node with no edges.
     */
    public List getEdges(T node) {
        return this.nodes.get(node);
    }

    /**
     * Scans every node's edge list, so the cost grows with the total number of edges; returns null
     * rather than an empty list when no node points to the given node.
     */
    public List getIncoming(T node) {
        ArrayList<T> result = null;
        int N = this.nodes.size();

        for(int i = 0; i < N; ++i) {
            ArrayList<T> edges = this.nodes.valueAt(i);
            if(edges != null && edges.contains(node)) {
                if(result == null) {
                    result = new ArrayList<>();
                }

                result.add(this.nodes.keyAt(i));
            }
        }

        return result;
    }

    /**
     * Same scan as getIncoming, but stops at the first list that contains the node.
     */
    public boolean hasIncomingEdges(T node) {
        int N = this.nodes.size();

        for(int i = 0; i < N; ++i) {
            ArrayList<T> edges = this.nodes.valueAt(i);
            if(edges != null && edges.contains(node)) {
                return true;
            }
        }

        return false;
    }

    public void clear() {
        int i = 0;

        for(int N = this.nodes.size(); i < N; ++i) {
            ArrayList<T> edges = this.nodes.valueAt(i);
            if(edges != null) {
                // Lists are cleared and returned to the pool; once the pool holds 10, further
                // lists are simply dropped.
                this.recycleList(edges);
            }
        }

        this.nodes.clear();
    }

    /**
     * Example: with edges A→B and B→C, visiting A recurses into B and then C, so sorted becomes
     * [C, B, A].
     */
    public ArrayList<T> topologicalSort() {
        this.sorted.clear();
        this.visited.clear();
        int i = 0;

        for(int size = this.nodes.size(); i < size; ++i) {
            this.visit(this.nodes.keyAt(i), this.sorted, this.visited);
        }

        return this.sorted;
    }

    // Depth-first visit; a node met again while still on the current path means a cycle
    private void visit(T node, ArrayList<T> sorted, HashSet<T> visited) {
        // Nodes already placed are skipped, so each node is added once even when several nodes
        // point to it.
        if(!sorted.contains(node)) {
            if(visited.contains(node)) {
                // Example: with A→B and B→A, visiting A marks A, recurses into B, then reaches A
                // again while A is still on the path.
                throw new RuntimeException("This graph contains cyclic dependencies");
            } else {
                visited.add(node);
                ArrayList<T> edges = this.nodes.get(node);
                if(edges != null) {
                    int i = 0;

                    for(int size = edges.size(); i < size; ++i) {
                        this.visit(edges.get(i), sorted, visited);
                    }
                }

                visited.remove(node);
                sorted.add(node);
            }
        }
    }

    private ArrayList<T> obtainList() {
        ArrayList<T> list = this.listPool.acquire();
        // The pool yields null when it is empty.
        return list == null ? new ArrayList<T>() : list;
    }

    private void recycleList(ArrayList<T> list) {
        // Cleared before release so that a reused list starts empty and no longer holds references
        // to old nodes.
        list.clear();
        this.listPool.release(list);
    }

}
