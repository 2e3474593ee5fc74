/*
 * Parses template JSON into a tree of Node objects in one recursive pass at construction.
 * ComponentInflater then walks that tree, matching each type to a registered widget and feeding
 * every attribute to the new component.
 */
package com.bytedance.adsdk.ugeno.template;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parsed template: a tree of nodes, each naming its widget ("type"), an optional template name
 * ("name", the widget name when absent), raw attribute values ("attributes") and child nodes
 * ("children").
 */
public class Template {

    private final Node root;

    public Template(JSONObject json) {
        root = new Node(json);
    }

    /**
     * Only malformed top-level JSON throws here; missing or mistyped fields below it fall back to
     * defaults.
     */
    public static Template parse(String json) throws JSONException {
        return new Template(new JSONObject(json));
    }

    public Node getRoot() {
        return root;
    }

    public static class Node {
        private final String type;
        private final String name;
        private final JSONObject attributes;
        private final List<Node> children = new ArrayList<>();

        public Node(JSONObject json) {
            // Missing keys never throw: type becomes the empty string and attributes an empty
            // object.
            type = json.optString("type");
            name = json.optString("name", type);
            JSONObject attrs = json.optJSONObject("attributes");
            attributes = attrs != null ? attrs : new JSONObject();
            JSONArray array = json.optJSONArray("children");
            // Child entries that are not JSON objects are skipped, and a missing or non-array
            // children value leaves the list empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject child = array.optJSONObject(i);
                if (child != null) {
                    children.add(new Node(child));
                }
            }
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public JSONObject getAttributes() {
            return attributes;
        }

        public List<Node> getChildren() {
            // The list itself is returned, so adding to it changes the tree.
            return children;
        }
    }
}
