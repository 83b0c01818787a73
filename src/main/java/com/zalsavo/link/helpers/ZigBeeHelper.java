package com.zalsavo.link.helpers;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.IBlockingClient;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.CommandBundleBuilder;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.WriteAttributeRecordDto;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.exception.ZbStatusException;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Helps reading and writing attributes from simple parameter types without needing to care for ZigBee profiles.
 * This is a stateless helper class; the client to talk to the ZigBee APIs of the service is passed to each method.
 */
public class ZigBeeHelper {

   /**
    * Throws ZbStatusException if status is not SUCCESS.
    * 
    * @param status
    */
   public static void assertZbStatus(ZbStatus status) {
      if(status != ZbStatus.SUCCESS)
         throw new ZbStatusException(status);
   }

   /**
    * Stops at the first non-SUCCESS status. An empty list passes.
    */
   public static void assertZbStatuses(List<ZbStatus> statuses) {
      for(ZbStatus status : statuses)
         assertZbStatus(status);
   }

   /**
    * All attributes must share one profile, endpoint and cluster because they go into a single
    * write command addressed by the first attribute. An empty list is rejected.
    */
   private static CommandBundleBuilder createWriteAttributesBundle(List<DEFAAttribute> attributes) {
      CommandBundleBuilder builder = new CommandBundleBuilder();

      if(attributes.size() < 1)
         throw new IllegalArgumentException("Please specify at least one attribute to write");

      int cluster = attributes.get(0).getClusterId();
      int profile = attributes.get(0).getProfileId();
      int endpoint = attributes.get(0).getEndpointId();

      List<WriteAttributeRecordDto> records = new ArrayList<WriteAttributeRecordDto>();
      for(DEFAAttribute attr : attributes) {
         if(attr.getProfileId() != profile || attr.getEndpointId() != endpoint || attr.getClusterId() != cluster)
            throw new IllegalArgumentException("This method can only write attributes to one cluster/profile/endpoint");
         records.add(new WriteAttributeRecordDto(attr.getAttributeId(), attr.getType(), attr.getValue()));
      }

      builder.addWriteAttributesCommand(profile, endpoint, cluster, records);

      return builder;
   }

   /**
    * ZigBee char strings are not 0 terminated C strings. Instead the first byte specifies the length
    * (maximum 254) which is then followed by the ASCII value.
    *
    * @return a binary encoded ZbCharString.
    */
   public static byte[] marshalZbCharString(String str) {
      byte[] array;

      try {
         // US-ASCII is a standard charset every Java platform must support, so this exception is
         // not expected.
         array = str.getBytes("US-ASCII");
      } catch(UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }

      // The length has to fit one prefix byte with 255 excluded, so at most 254 characters.
      // Example: "abc" becomes 4 bytes {3, 'a', 'b', 'c'}.
      if(array.length >= 255)
         throw new IllegalArgumentException("String too long");

      ByteBuffer buffer = ByteBuffer.allocate(array.length + 1);

      // A length of 254 is stored as the signed byte -2, which reads back as 254 when treated as
      // unsigned.
      buffer.put((byte)array.length);
      buffer.put(array);

      return buffer.array();
   }

   /**
    * Reads the specified attributes from the unit.
    * Note that while dataModel is kept up-to-date, only returns the statuses for reading as the caller will
    * probably rather read the data from the changed data model rather than from a status return.
    * 
    * @param client
    * @param dataModel
    * @param unitId
    * @param profile
    * @param endpoint
    * @param cluster
    * @param attributes
    * @return the statuses of all attributes that were attempted to read
    * @throws ClientException
    */
   public static List<ZbStatus> readAttributes(IBlockingClient client, ZigBeeDataModel dataModel, int unitId, int profile,
         int endpoint, int cluster, List<Integer> attributes) throws ClientException {
      CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();

      bundleBuilder.addReadAttributesCommand(profile, endpoint, cluster, attributes);

      // Returns one status per requested attribute that the unit reported.
      return ZigBeeBundleHelper.sendCommandBundle(client, dataModel, unitId, bundleBuilder);
   }

   public static void sendClusterSpecificCmd(IBlockingClient client, ZigBeeDataModel dataModel, int unitId, int profile,
         int endpoint, int cluster, int command, byte[] args, boolean expectResponse) throws ClientException {
      CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();

      // The statuses are not returned. A non-SUCCESS default response surfaces as a
      // ZbStatusException from the bundle helper.
      bundleBuilder.addClusterSpecificCommand(profile, endpoint, cluster, command, args, expectResponse);

      ZigBeeBundleHelper.sendCommandBundle(client, dataModel, unitId, bundleBuilder);
   }

   /**
    * Writes the specified attributes to the unit.
    * Note that it returns the statuses such that the caller can determine which writes fail while dataModel is kept
    * up-to-date independently of that return.
    * 
    * @param client
    * @param dataModel
    * @param unitId
    * @param attributes
    * @return the statuses of all attributes that were attempted to write
    * @throws ClientException
    */
   public static List<ZbStatus> writeAttributes(IBlockingClient client, ZigBeeDataModel dataModel, int unitId,
         List<DEFAAttribute> attributes) throws ClientException {
      // Sends one write command, so attributes must belong to one profile, endpoint and cluster.
      return ZigBeeBundleHelper.sendCommandBundle(client, dataModel, unitId, createWriteAttributesBundle(attributes));
   }
}
