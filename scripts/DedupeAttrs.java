import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/** aapt1 rejects an <attr> defined (format or enum/flag children) in two -S dirs, even with the same
 *  format ("already defined with incompatible format"). Args: res dirs in aapt priority order (app
 *  first). Keeps the first definition of each attr; later ones become references (inside
 *  declare-styleable) or are dropped (top level). Rewrites library files in place.
 *  Run as: java DedupeAttrs.java RES_DIR... */
public class DedupeAttrs {
    public static void main(String[] args) throws Exception {
        Set<String> defined = new HashSet<>();
        int stripped = 0;
        for (String dir : args) {
            Set<String> here = new HashSet<>();
            File[] valueDirs = new File(dir).listFiles(f -> f.isDirectory() && f.getName().startsWith("values"));
            for (File vd : valueDirs == null ? new File[0] : valueDirs) {
                for (File xml : Objects.requireNonNull(vd.listFiles(f -> f.getName().endsWith(".xml")))) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setNamespaceAware(true);
                    Document doc = dbf.newDocumentBuilder().parse(xml);
                    NodeList nl = doc.getElementsByTagName("attr");
                    List<Element> attrs = new ArrayList<>();
                    for (int i = 0; i < nl.getLength(); i++) attrs.add((Element) nl.item(i));
                    boolean changed = false;
                    for (Element a : attrs) {
                        String name = a.getAttribute("name");
                        if (name.isEmpty() || name.startsWith("android:")) continue;
                        boolean isDefinition = a.hasAttribute("format") || hasElementChild(a);
                        if (!isDefinition) continue;
                        if (defined.contains(name) && !here.contains(name)) {
                            Node parent = a.getParentNode();
                            if ("declare-styleable".equals(parent.getNodeName())) {
                                a.removeAttribute("format");
                                while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                            } else {
                                parent.removeChild(a);
                            }
                            changed = true;
                            stripped++;
                        } else {
                            here.add(name);
                        }
                    }
                    if (changed) TransformerFactory.newInstance().newTransformer()
                            .transform(new DOMSource(doc), new StreamResult(xml));
                }
            }
            defined.addAll(here);
        }
        System.out.println("DedupeAttrs: turned " + stripped + " repeated attr definitions into references");
    }

    private static boolean hasElementChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) return true;
        return false;
    }
}
