// Stand-in for Cling UPnP support (org.fourthline.cling.support, not served here; a device-control library):
// reads a LastChange XML document (the UPnP evented-variable format: an <Event> with one
// <InstanceID val="n"> per instance, holding one <VariableName val="..."/> per changed variable)
// into evented values; the subclass turns each variable it knows into its EventedValue type.
package org.fourthline.cling.support.lastchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public abstract class LastChangeParser {

    /**
     * The evented value for the variable named {@code name} with the text {@code val}, or null for
     * a variable this parser does not know.
     */
    protected abstract EventedValue<?> createValue(String name, String val);

    /** The values of the document, by instance id, in document order. */
    public Map<Integer, List<EventedValue<?>>> parse(String xml) throws Exception {
        // Cling's parser reads with SAX and finds each variable's class by element name among the
        // subclass's getEventedValueTypes(); here a DOM is built and the subclass maps names
        // itself through createValue.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
            // not every parser knows the feature
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new InputSource(new StringReader(xml.trim())));

        Map<Integer, List<EventedValue<?>>> result = new LinkedHashMap<>();
        NodeList instances = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < instances.getLength(); i++) {
            Node node = instances.item(i);
            if (!(node instanceof Element) || !"InstanceID".equals(localName(node))) {
                continue;
            }
            Element instance = (Element) node;
            int instanceId = Integer.parseInt(instance.getAttribute("val").trim());
            List<EventedValue<?>> values = result.get(instanceId);
            if (values == null) {
                values = new ArrayList<>();
                result.put(instanceId, values);
            }
            NodeList variables = instance.getChildNodes();
            for (int j = 0; j < variables.getLength(); j++) {
                Node variable = variables.item(j);
                if (!(variable instanceof Element)) {
                    continue;
                }
                EventedValue<?> value = createValue(localName(variable), ((Element) variable).getAttribute("val"));
                if (value != null) {
                    values.add(value);
                }
            }
        }
        return result;
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }
}
