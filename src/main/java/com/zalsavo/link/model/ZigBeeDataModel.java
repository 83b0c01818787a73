package com.zalsavo.link.model;

import com.zalsavo.link.model.zigbee.DEFAAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZigBeeDataModel implements Serializable {
    private static final long serialVersionUID = 1L; //used for serialization to identify object versions

    /**
     * Each attribute is keyed by profile, endpoint, cluster and attribute id; addOrUpdateAttribute
     * keeps at most one per key. Elements must be Serializable for the model to serialise.
     */
    private final List<DEFAAttribute> attributes = new ArrayList<>();
    /**
     * Starts stale; neither adding attributes nor clear changes this flag.
     */
    private boolean isStale = true;

    /**
     * same as {@link ZigBeeDataModel#addOrUpdateAttribute(DEFAAttribute, boolean)} with update = false
     *
     * @param attribute to be added or updated
     */
    public void addOrUpdateAttribute(DEFAAttribute attribute) {
        addOrUpdateAttribute(attribute, false);
    }

    /**
     * Removes all attributes from the model.
     */
    public void clear() {
        attributes.clear();
    }

    /**
     * Check if there any {@link DEFAAttribute}s with the given @endpointId
     *
     * @param endpointId to check for
     * @return true if there are any {@link DEFAAttribute}s with the endpoint id <b>after at least one attribute has already been added to the model</b>
     */
    public boolean doesEndpointExist(int endpointId) {
        // Returns false on an empty model.
        for (DEFAAttribute attribute : attributes) {
            if (endpointId == attribute.getEndpointId()) {
                return true;
            }
        }
        return false;
    }

    /** Adds the attribute, or replaces the attribute with matching
     * @see{@link DEFAAttribute#getProfileId()}, @see{@link DEFAAttribute#getEndpointId()},
     * @see{@link DEFAAttribute#getClusterId()} and @see{@link DEFAAttribute#getAttributeId()}
     *
     * @param attribute to add or update
     * @param update    not taken into account; an existing attribute is always replaced
     */
    public void addOrUpdateAttribute(DEFAAttribute attribute, boolean update) {
        // replaceAll swaps every element equal to the old one in place, so list order is kept.
        DEFAAttribute oldAttribute = getAttribute(attribute.getProfileId(), attribute.getEndpointId(), attribute.getClusterId(), attribute.getAttributeId());

        // Add, if not already existing; replace otherwise
        if (oldAttribute == null)
            attributes.add(attribute);
        else
            Collections.replaceAll(attributes, oldAttribute, attribute);
    }

    /**
     * @param profileId the profile id
     * @param endpointId the endpoint id
     * @param clusterId  the cluster id
     * @param attributeId the attribute id
     * @return the {@link DEFAAttribute} with matching id parameters or null
     */
    public DEFAAttribute getAttribute(int profileId, int endpointId, int clusterId, int attributeId) {
        // Linear scan; returns the first match, or null when nothing matches.
        for (DEFAAttribute attribute : attributes) {
            if (endpointId == attribute.getEndpointId() && clusterId == attribute.getClusterId() &&
                    profileId == attribute.getProfileId() && attributeId == attribute.getAttributeId())
                return attribute;
        }
        return null;
    }

    public boolean isStale() {
        return isStale;
    }

    public void setStale(boolean stale) {
        isStale = stale;
    }
}
