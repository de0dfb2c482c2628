/*
 * Checks DirectedGraph's ordering, incoming-edge lookup, clearing and refusals; each test starts
 * from the graph helper's chain A→B→C and then adds nodes or edges to it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DirectedGraphTest {

    /**
     * Nodes are added before the two fixed edges because an edge to an absent node throws, so
     * callers must pass at least A, B and C.
     */
    private static DirectedGraph<String> graph(String... nodes) {
        DirectedGraph<String> graph = new DirectedGraph<>();
        for (String node : nodes) {
            graph.addNode(node);
        }
        graph.addEdge("A", "B");
        graph.addEdge("B", "C");
        return graph;
    }

    @Test
    public void sortsTargetsBeforeTheirSourcesAndListsIncomingEdges() {
        DirectedGraph<String> graph = graph("A", "B", "C");
        // Targets come first: C has no outgoing edge, then B, then A; getIncoming answers null,
        // not an empty list, for a node that nothing points to.
        assertEquals(Arrays.asList("C", "B", "A"), graph.topologicalSort());
        assertEquals(Arrays.asList("B"), graph.getIncoming("C"));
        assertNull(graph.getIncoming("A"));

        graph.addNode("D");
        graph.addEdge("D", "C"); // a shared target is no cycle
        assertEquals(Arrays.asList("C", "B", "A", "D"), graph.topologicalSort());
        assertTrue(graph.getIncoming("C").containsAll(Arrays.asList("B", "D")));

        graph.clear();
        assertFalse(graph.containsNode("A"));
        assertTrue(graph.topologicalSort().isEmpty());
    }

    @Test
    public void refusesCyclesAndEdgesToAbsentNodes() {
        DirectedGraph<String> graph = graph("A", "B", "C");
        assertThrows(IllegalArgumentException.class, () -> graph.addEdge("A", "X"));
        // C→A closes the loop A→B→C→A, so no order exists and sorting throws with the message
        // checked below.
        graph.addEdge("C", "A");
        RuntimeException error = assertThrows(RuntimeException.class, graph::topologicalSort);
        assertEquals("This graph contains cyclic dependencies", error.getMessage());
    }
}
