package com.lanbedex.dm.framework.forms.instance

import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.utils.StringUtil

import org.odk.collect.android.application.Collect
import org.odk.collect.android.logic.DocumentBuilderHelper
import org.w3c.dom.Node

/**
 * A very hacky class for pulling arbitrary custom data out of a collect form instance during save.
 *
 * The filled-in Form Instance XML is loaded and walked recursively to find any node whose name
 * matches the custom data prefix.
 */
object TemporaryFormCustomDataLoader {

    /**
     * Any failure in reading or parsing is only logged. The caller then gets an empty map, or
     * whatever was collected before the failure.
     */
    fun loadCustomData(): HashMap<String,String> {

        val customData = HashMap<String,String>()
        try {
            val inputStream = Collect.getInstance().formController.filledInFormXml.payloadStream
            val documentBuilderFactory = DocumentBuilderHelper.createDocumentsBuilderFactory()
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            val document = documentBuilder.parse(inputStream)
            val root = document.documentElement
            parseNodeChildren(root, customData)
        }
        catch (e: Exception) {
            LogUtil.error(e)
        }
        return customData
    }

    private fun parseNodeChildren(topNode: Node, customData: HashMap<String,String>) {
        val children = topNode.childNodes
        val count = children.length
        // The walk is depth-first in document order. A repeated node name overwrites the earlier
        // entry, so the last one wins.
        for (index in 0 until count) {
            val property = children.item(index)
            val name: String = property.nodeName ?: ""

            LogUtil.debug("Node Name: ${name}")

            // TODO: Need to figure out a way for this prefix to be supplied reliably, perhaps a static final in a core class.
            if (name.startsWith("dionacd_")) {
                addCustomDataValue(customData, name, property)
            }

            // Matched nodes are also descended into, so a prefixed node nested inside another
            // prefixed node adds its own entry too.
            if (property.hasChildNodes()) {
                parseNodeChildren(property, customData)
            }
        }
    }

    private fun addCustomDataValue(customData: HashMap<String,String>, nodeName: String, value: Node) {
        // DOM gives an element a null nodeValue, so for elements the text is found in the child
        // nodes.
        val rawValue: String? = value.nodeValue

        // Most of the time the custom data is value.getNodeValue
        if (StringUtil.isNotNullOrEmpty(rawValue)) {
            addCustomDataValue(customData, nodeName, rawValue)
            return
        }

        // Otherwise search deeper to see if the custom data value is in the child nodes somewhere
        if (value.hasChildNodes()) {
            val nodeChildren = value.childNodes
            val nodeCount = nodeChildren.length
            for (nodeIndex in 0 until nodeCount) {
                val nodeChild = nodeChildren.item(nodeIndex)
                addCustomDataValue(customData, nodeName, nodeChild)
            }
        }
    }

    private fun addCustomDataValue(customData: HashMap<String,String>, nodeName: String, value: String?) {
        // TODO: Do we want to strip the prefix or keep it?
        val key = nodeName
        customData[key] = value ?: ""
    }
}
