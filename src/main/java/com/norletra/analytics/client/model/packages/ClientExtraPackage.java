package com.norletra.analytics.client.model.packages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for three message types: ExtraPackage wraps an optional ContentPackage and an optional
 * DevicePackage. The holder itself cannot be instantiated.
 */
public final class ClientExtraPackage {

  private ClientExtraPackage() {
  }

  /**
   * This file declares no extensions, so nothing is added to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public interface ExtraPackageOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasContentPackage();
    ClientExtraPackage.ContentPackage getContentPackage();

    boolean hasDevicePackage();
    ClientExtraPackage.DevicePackage getDevicePackage();
  }
  /**
   * Immutable message with two optional sub-messages, field 1 content and field 2 device. It is
   * initialized only when a present content package has its required fields.
   */
  public static final class ExtraPackage extends
      GeneratedMessageLite implements
      ExtraPackageOrBuilder {
    private ExtraPackage(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private ExtraPackage(boolean noInit) {}

    private static final ExtraPackage defaultInstance;
    public static ExtraPackage getDefaultInstance() {
      return defaultInstance;
    }

    public ExtraPackage getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Has bits: 0x1 for contentPackage, 0x2 for devicePackage. A getter returns the default
     * instance when its bit is clear.
     */
    private int bitField0_;
    public static final int CONTENT_PACKAGE_FIELD_NUMBER = 1;
    private ClientExtraPackage.ContentPackage contentPackage_;
    public boolean hasContentPackage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ClientExtraPackage.ContentPackage getContentPackage() {
      // Returns the default instance when unset, never null.
      return contentPackage_;
    }

    public static final int DEVICE_PACKAGE_FIELD_NUMBER = 2;
    private ClientExtraPackage.DevicePackage devicePackage_;
    public boolean hasDevicePackage() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ClientExtraPackage.DevicePackage getDevicePackage() {
      return devicePackage_;
    }

    private void initFields() {
      contentPackage_ = ClientExtraPackage.ContentPackage.getDefaultInstance();
      devicePackage_ = ClientExtraPackage.DevicePackage.getDefaultInstance();
    }
    /**
     * Three-state cache: -1 means not yet checked, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Only ContentPackage is checked, because DevicePackage declares no required fields. An
      // unset content package passes.
      if (hasContentPackage()) {
        if (!getContentPackage().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches of this message, and through computeMessageSize of its nested
      // messages, before anything is written. writeMessage emits each nested message's size as a
      // length prefix.
      getSerializedSize();
      // Only fields whose has bit is set are written. A field explicitly set to its default value
      // is still written; an unset field is not.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, contentPackage_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, devicePackage_);
      }
    }

    /**
     * -1 means "not computed". A message with no fields set has size 0 and is cached like any
     * other size. The cache holds only because the message is not changed after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeMessageSize counts the tag, the length varint and the body. A 20-byte
        // ContentPackage under field 1 takes 1 + 1 + 20 = 22 bytes.
        size += CodedOutputStream
          .computeMessageSize(1, contentPackage_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeMessageSize(2, devicePackage_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's replacement object rather than these
     * fields.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * One shared parser; every static parseFrom and parseDelimitedFrom overload delegates to it.
     */
    public static Parser<ExtraPackage> PARSER =
        new AbstractParser<ExtraPackage>() {
      @Override
      public ExtraPackage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ExtraPackage(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ExtraPackage> getParserForType() {
      return PARSER;
    }

    static {
      // The noInit constructor skips field setup. initFields runs right after, so getters on the
      // default instance return defaults rather than null.
      defaultInstance = new ExtraPackage(true);
      defaultInstance.initFields();
    }
    private ExtraPackage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults are set first, so fields absent from the input read as their defaults rather than
      // null.
      initFields();
      boolean done = false;
      try {
        while (!done) {
          // Each tag packs the field number and wire type as (number << 3) | type. 10 = (1 << 3) |
          // 2 is field 1, length-delimited. 18 = (2 << 3) | 2 is field 2. readTag returns 0 at the
          // end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are skipped and parsing goes on. A false return stops the loop
              // without an error.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // A second field-1 entry on the wire is merged into the first one rather than
              // replacing it. Subfields set in the later entry win, and subfields set only in the
              // earlier entry survive. Example: the first entry sets identity and title, the
              // second sets identity only. The result has the second identity and the first title.
              ClientExtraPackage.ContentPackage.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = contentPackage_.toBuilder();
              }
              contentPackage_ = input.readMessage(ClientExtraPackage.ContentPackage.PARSER, extensionRegistry);
              if (subBuilder != null) {
                // buildPartial, not build, so a merged ContentPackage that lacks identity or type
                // does not throw here. The check is left to isInitialized on the outer message.
                subBuilder.mergeFrom(contentPackage_);
                contentPackage_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              // Same merge rule as field 1. DevicePackage has no required fields, so the merged
              // value never fails a later check.
              ClientExtraPackage.DevicePackage.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = devicePackage_.toBuilder();
              }
              devicePackage_ = input.readMessage(ClientExtraPackage.DevicePackage.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(devicePackage_);
                devicePackage_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The exception carries the partly built message, so a caller can recover the fields read
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Plain IOExceptions from the stream are rewrapped, so the parser only ever throws
        // InvalidProtocolBufferException. The partial message is attached the same way.
        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike.
        makeExtensionsImmutable();
      }
    }

    /**
     * parseFrom checks required fields and throws InvalidProtocolBufferException if a contained
     * ContentPackage lacks identity or type.
     */
    public static ExtraPackage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ExtraPackage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ExtraPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ExtraPackage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ExtraPackage parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ExtraPackage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in a stream. Returns null when the stream is already at its end.
     */
    public static ExtraPackage parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ExtraPackage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ExtraPackage parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ExtraPackage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() { return Builder.create(); }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Only fields with has bits set in prototype are copied.
     */
    public static Builder newBuilder(ExtraPackage prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ExtraPackage, Builder>
        implements ExtraPackageOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field to its default and clears its has bit, leaving the builder as
       * newBuilder() returns it.
       */
      public Builder clear() {
        super.clear();
        contentPackage_ = ClientExtraPackage.ContentPackage.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        devicePackage_ = ClientExtraPackage.DevicePackage.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Goes through buildPartial, so cloning a builder that lacks required fields does not
        // throw.
        return create().mergeFrom(buildPartial());
      }

      public ClientExtraPackage.ExtraPackage getDefaultInstanceForType() {
        return getDefaultInstance();
      }

      /**
       * Throws when isInitialized is false. buildPartial is the variant that does not check.
       */
      public ClientExtraPackage.ExtraPackage build() {
        ClientExtraPackage.ExtraPackage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ClientExtraPackage.ExtraPackage buildPartial() {
        // Field values are copied whether or not their has bit is set; the has bits alone decide
        // what counts as present. The result shares the builder's values, and the builder stays
        // usable afterwards.
        ClientExtraPackage.ExtraPackage result = new ClientExtraPackage.ExtraPackage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.contentPackage_ = contentPackage_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.devicePackage_ = devicePackage_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ClientExtraPackage.ExtraPackage other) {
        // Compared by identity with the default instance; merging the default is a no-op.
        if (other == ClientExtraPackage.ExtraPackage.getDefaultInstance()) return this;
        // Only fields present in other are taken; absent ones leave this builder's values as they
        // are.
        if (other.hasContentPackage()) {
          mergeContentPackage(other.getContentPackage());
        }
        if (other.hasDevicePackage()) {
          mergeDevicePackage(other.getDevicePackage());
        }
        return this;
      }

      /**
       * Only a set content package is checked; the device part cannot make this false.
       */
      public final boolean isInitialized() {
        if (hasContentPackage()) {
          if (!getContentPackage().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ClientExtraPackage.ExtraPackage parsedMessage = null;
        try {
          // parsePartialFrom skips the required-field check; build() still enforces it later.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the partial message from the exception is merged in the finally block
          // before the rethrow. The builder therefore keeps every field read before the error.
          parsedMessage = (ClientExtraPackage.ExtraPackage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private ClientExtraPackage.ContentPackage contentPackage_ = ClientExtraPackage.ContentPackage.getDefaultInstance();
      public boolean hasContentPackage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ClientExtraPackage.ContentPackage getContentPackage() {
        return contentPackage_;
      }
      public Builder setContentPackage(ClientExtraPackage.ContentPackage value) {
        // Null is rejected. Use clearContentPackage to unset the field.
        if (value == null) {
          throw new NullPointerException();
        }
        contentPackage_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setContentPackage(
          ClientExtraPackage.ContentPackage.Builder builderForValue) {
        // build() throws if the given builder lacks identity or type. A null builder fails on that
        // call.
        contentPackage_ = builderForValue.build();

        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeContentPackage(ClientExtraPackage.ContentPackage value) {
        // Merges field by field only when a content package other than the default instance is
        // already set. Otherwise the value replaces the field outright.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            contentPackage_ != ClientExtraPackage.ContentPackage.getDefaultInstance()) {
          contentPackage_ =
            ClientExtraPackage.ContentPackage.newBuilder(contentPackage_).mergeFrom(value).buildPartial();
        } else {
          contentPackage_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearContentPackage() {
        contentPackage_ = ClientExtraPackage.ContentPackage.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      private ClientExtraPackage.DevicePackage devicePackage_ = ClientExtraPackage.DevicePackage.getDefaultInstance();
      public boolean hasDevicePackage() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public ClientExtraPackage.DevicePackage getDevicePackage() {
        return devicePackage_;
      }
      public Builder setDevicePackage(ClientExtraPackage.DevicePackage value) {
        if (value == null) {
          throw new NullPointerException();
        }
        devicePackage_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder setDevicePackage(
          ClientExtraPackage.DevicePackage.Builder builderForValue) {
        devicePackage_ = builderForValue.build();

        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeDevicePackage(ClientExtraPackage.DevicePackage value) {
        // Same rule as mergeContentPackage. DevicePackage has no required fields, so the merged
        // result never fails a later check.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            devicePackage_ != ClientExtraPackage.DevicePackage.getDefaultInstance()) {
          devicePackage_ =
            ClientExtraPackage.DevicePackage.newBuilder(devicePackage_).mergeFrom(value).buildPartial();
        } else {
          devicePackage_ = value;
        }

        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder clearDevicePackage() {
        devicePackage_ = ClientExtraPackage.DevicePackage.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
    }
  }

  public interface ContentPackageOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasIdentity();
    String getIdentity();
    ByteString
        getIdentityBytes();

    boolean hasTitle();
    String getTitle();
    ByteString
        getTitleBytes();

    boolean hasType();
    ClientExtraPackage.ContentPackage.Type getType();

    boolean hasSubType();
    String getSubType();
    ByteString
        getSubTypeBytes();

    boolean hasCategory();
    String getCategory();
    ByteString
        getCategoryBytes();

    boolean hasSubCategory();
    String getSubCategory();
    ByteString
        getSubCategoryBytes();
  }
  /**
   * Immutable message with required identity (1) and type (3) and optional title, subType,
   * category and subCategory. String fields may hold String or ByteString internally.
   */
  public static final class ContentPackage extends
      GeneratedMessageLite implements
      ContentPackageOrBuilder {
    private ContentPackage(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private ContentPackage(boolean noInit) {}

    private static final ContentPackage defaultInstance;
    public static ContentPackage getDefaultInstance() {
      return defaultInstance;
    }

    public ContentPackage getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Has bits 0x1 to 0x20 map to fields 1 to 6 in order; type uses 0x4.
     */
    private int bitField0_;
    public static final int IDENTITY_FIELD_NUMBER = 1;
    private Object identity_;
    public boolean hasIdentity() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public String getIdentity() {
      // identity_ holds either a String or a ByteString, whichever form was set or last produced.
      // Each getter stores the form it returns, so the stored type can change on a read.
      Object ref = identity_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Otherwise the field
        // keeps the original bytes, so getIdentityBytes and writeTo reproduce them exactly, and
        // every call to this getter decodes again.
        if (bs.isValidUtf8()) {
          identity_ = s;
        }
        return s;
      }
    }
    public ByteString
        getIdentityBytes() {
      Object ref = identity_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        // The encoded bytes replace the String, so repeated calls and writeTo reuse one ByteString
        // instead of encoding again.
        identity_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TITLE_FIELD_NUMBER = 2;
    private Object title_;
    public boolean hasTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getTitle() {
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          title_ = s;
        }
        return s;
      }
    }
    public ByteString
        getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    private ClientExtraPackage.ContentPackage.Type type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public ClientExtraPackage.ContentPackage.Type getType() {
      return type_;
    }

    public static final int SUB_TYPE_FIELD_NUMBER = 4;
    private Object subType_;
    public boolean hasSubType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getSubType() {
      Object ref = subType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subType_ = s;
        }
        return s;
      }
    }
    public ByteString
        getSubTypeBytes() {
      Object ref = subType_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        subType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CATEGORY_FIELD_NUMBER = 5;
    private Object category_;
    public boolean hasCategory() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getCategory() {
      Object ref = category_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          category_ = s;
        }
        return s;
      }
    }
    public ByteString
        getCategoryBytes() {
      Object ref = category_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        category_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUB_CATEGORY_FIELD_NUMBER = 6;
    private Object subCategory_;
    public boolean hasSubCategory() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getSubCategory() {
      Object ref = subCategory_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subCategory_ = s;
        }
        return s;
      }
    }
    public ByteString
        getSubCategoryBytes() {
      Object ref = subCategory_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        subCategory_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private void initFields() {
      identity_ = "";
      title_ = "";
      type_ = ClientExtraPackage.ContentPackage.Type.POST;
      subType_ = "";
      category_ = "";
      subCategory_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // identity and type are the required fields; title, subType, category and subCategory are
      // optional. A field counts as present by its has bit, whatever its value.
      if (!hasIdentity()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getIdentityBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getTitleBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, type_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getSubTypeBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getCategoryBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getSubCategoryBytes());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeBytesSize counts the tag, the length varint and the bytes. An identity of 3 bytes
        // under field 1 takes 1 + 1 + 3 = 5 bytes.
        size += CodedOutputStream
          .computeBytesSize(1, getIdentityBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getTitleBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Uses the wire number from getNumber, not the ordinal: FEED is written as 2 although its
        // index is 1.
        size += CodedOutputStream
          .computeEnumSize(3, type_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getSubTypeBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getCategoryBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getSubCategoryBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    
    /**
     * The first constructor argument is the declaration index, the second the wire number; only
     * the wire number is stored and written. No constant has wire number 0, and the field default
     * is POST (1).
     */
    public enum Type
        implements Internal.EnumLite {
      POST(0, 1),
      FEED(1, 2),
      ;

      public static final int POST_VALUE = 1;
      public static final int FEED_VALUE = 2;


      public final int getNumber() { return value; }

      /**
       * Returns null instead of throwing for unknown numbers, so callers must check. The parse
       * constructor does.
       */
      public static Type valueOf(int value) {
        switch (value) {
          case 1: return POST;
          case 2: return FEED;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static Internal.EnumLiteMap<Type>
          internalValueMap =
            new Internal.EnumLiteMap<Type>() {
              public Type findValueByNumber(int number) {
                return Type.valueOf(number);
              }
            };

      private final int value;

      private Type(int index, int value) {
        this.value = value;
      }
    }

    public static Parser<ContentPackage> PARSER =
        new AbstractParser<ContentPackage>() {
      @Override
      public ContentPackage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ContentPackage(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ContentPackage> getParserForType() {
      return PARSER;
    }

    static {
      defaultInstance = new ContentPackage(true);
      defaultInstance.initFields();
    }
    private ContentPackage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults first: string fields start as String, and parsed ones are replaced by ByteString
      // only when their tag appears.
      initFields();
      boolean done = false;
      try {
        while (!done) {
          int tag = input.readTag();
          // 10, 18, 34, 42 and 50 are fields 1, 2, 4, 5 and 6 as length-delimited bytes. 24 = (3
          // << 3) | 0 is field 3 as a varint enum. Changing a field's number or type means
          // changing this tag, its FIELD_NUMBER constant and writeTo together.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // The raw ByteString is kept. UTF-8 decoding waits until getIdentity is called, so
              // invalid UTF-8 does not fail the parse.
              identity_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              title_ = input.readBytes();
              break;
            }
            case 24: {
              int rawValue = input.readEnum();
              // Type.valueOf returns null for any number other than 1 and 2. Such a value is
              // dropped: the has bit stays clear and type_ keeps POST. Type is required, so a
              // message whose only type entry was unknown fails isInitialized, and parseFrom
              // rejects it.
              ClientExtraPackage.ContentPackage.Type value = ClientExtraPackage.ContentPackage.Type.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000004;
                type_ = value;
              }
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              subType_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              category_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              subCategory_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    /**
     * Throws if identity or type is absent, or if type carried an unknown number.
     */
    public static ContentPackage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentPackage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentPackage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentPackage parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ContentPackage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ContentPackage parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ContentPackage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ContentPackage parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ContentPackage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() { return Builder.create(); }
    public Builder toBuilder() { return newBuilder(this); }

    public static Builder newBuilder(ContentPackage prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ContentPackage, Builder>
        implements ContentPackageOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        identity_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        title_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = ClientExtraPackage.ContentPackage.Type.POST;
        bitField0_ = (bitField0_ & ~0x00000004);
        subType_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        category_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        subCategory_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public ClientExtraPackage.ContentPackage getDefaultInstanceForType() {
        return getDefaultInstance();
      }

      /**
       * Fails unless identity and type have both been set, even if getType already returns POST.
       */
      public ClientExtraPackage.ContentPackage build() {
        ClientExtraPackage.ContentPackage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ClientExtraPackage.ContentPackage buildPartial() {
        // Copies all six fields and the has bits; a result lacking identity or type is allowed
        // here and only build() rejects it.
        ClientExtraPackage.ContentPackage result = new ClientExtraPackage.ContentPackage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.identity_ = identity_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.title_ = title_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.subType_ = subType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.category_ = category_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.subCategory_ = subCategory_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ClientExtraPackage.ContentPackage other) {
        // Identity check against the default instance; merging it changes nothing.
        if (other == ClientExtraPackage.ContentPackage.getDefaultInstance()) return this;
        if (other.hasIdentity()) {
          bitField0_ |= 0x00000001;
          // Copies the stored String or ByteString as is, without decoding it.
          identity_ = other.identity_;
        }
        if (other.hasTitle()) {
          bitField0_ |= 0x00000002;
          title_ = other.title_;
        }
        // setType also sets the has bit. It cannot receive null here, because other.hasType()
        // holds only after a successful set or parse.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasSubType()) {
          bitField0_ |= 0x00000008;
          subType_ = other.subType_;
        }
        if (other.hasCategory()) {
          bitField0_ |= 0x00000010;
          category_ = other.category_;
        }
        if (other.hasSubCategory()) {
          bitField0_ |= 0x00000020;
          subCategory_ = other.subCategory_;
        }
        return this;
      }

      /**
       * Mirrors the message's required-field check, so a builder can be tested before build().
       */
      public final boolean isInitialized() {
        if (!hasIdentity()) {
          
          return false;
        }
        if (!hasType()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ClientExtraPackage.ContentPackage parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClientExtraPackage.ContentPackage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's has bits are separate from the message's; buildPartial copies them across.
       */
      private int bitField0_;

      /**
       * Holds a String or a ByteString, like the message field. It starts with the has bit clear.
       */
      private Object identity_ = "";
      public boolean hasIdentity() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public String getIdentity() {
        Object ref = identity_;
        // The builder getter stores the decoded String without a UTF-8 validity check. After that,
        // getIdentityBytes re-encodes the String, so bytes that were not valid UTF-8 do not come
        // back unchanged.
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          identity_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getIdentityBytes() {
        Object ref = identity_;
        // Encodes once and keeps the result, so repeated calls return the same ByteString until
        // the next set.
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          identity_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setIdentity(
          String value) {
        // Null is rejected. Any other String marks the field present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        identity_ = value;

        return this;
      }
      public Builder clearIdentity() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Clears the has bit and restores the default value, so hasIdentity is false afterwards
        // while getIdentity still returns a value.
        identity_ = getDefaultInstance().getIdentity();

        return this;
      }
      /**
       * The bytes are stored as given, with no UTF-8 check. They are decoded only when getIdentity
       * is called.
       */
      public Builder setIdentityBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        identity_ = value;

        return this;
      }

      private Object title_ = "";
      public boolean hasTitle() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getTitle() {
        Object ref = title_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          title_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getTitleBytes() {
        Object ref = title_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          title_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setTitle(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        title_ = value;

        return this;
      }
      public Builder clearTitle() {
        bitField0_ = (bitField0_ & ~0x00000002);
        title_ = getDefaultInstance().getTitle();

        return this;
      }
      public Builder setTitleBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        title_ = value;

        return this;
      }

      /**
       * The builder starts with POST and the has bit clear. build() fails until setType is called,
       * although getType already returns POST.
       */
      private ClientExtraPackage.ContentPackage.Type type_ = ClientExtraPackage.ContentPackage.Type.POST;
      public boolean hasType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public ClientExtraPackage.ContentPackage.Type getType() {
        return type_;
      }
      public Builder setType(ClientExtraPackage.ContentPackage.Type value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        type_ = value;

        return this;
      }
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        type_ = ClientExtraPackage.ContentPackage.Type.POST;
        return this;
      }

      private Object subType_ = "";
      public boolean hasSubType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getSubType() {
        Object ref = subType_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          subType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getSubTypeBytes() {
        Object ref = subType_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          subType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setSubType(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        subType_ = value;

        return this;
      }
      public Builder clearSubType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        subType_ = getDefaultInstance().getSubType();

        return this;
      }
      public Builder setSubTypeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        subType_ = value;

        return this;
      }

      private Object category_ = "";
      public boolean hasCategory() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getCategory() {
        Object ref = category_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          category_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getCategoryBytes() {
        Object ref = category_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          category_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setCategory(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        category_ = value;

        return this;
      }
      public Builder clearCategory() {
        bitField0_ = (bitField0_ & ~0x00000010);
        category_ = getDefaultInstance().getCategory();

        return this;
      }
      public Builder setCategoryBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        category_ = value;

        return this;
      }

      private Object subCategory_ = "";
      public boolean hasSubCategory() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public String getSubCategory() {
        Object ref = subCategory_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          subCategory_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getSubCategoryBytes() {
        Object ref = subCategory_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          subCategory_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setSubCategory(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        subCategory_ = value;

        return this;
      }
      public Builder clearSubCategory() {
        bitField0_ = (bitField0_ & ~0x00000020);
        subCategory_ = getDefaultInstance().getSubCategory();

        return this;
      }
      public Builder setSubCategoryBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        subCategory_ = value;

        return this;
      }
    }
  }

  public interface DevicePackageOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasOs();
    ClientExtraPackage.DevicePackage.OS getOs();

    boolean hasOsVersion();
    String getOsVersion();
    ByteString
        getOsVersionBytes();

    boolean hasDeviceBrand();
    String getDeviceBrand();
    ByteString
        getDeviceBrandBytes();

    boolean hasDeviceModel();
    String getDeviceModel();
    ByteString
        getDeviceModelBytes();

    boolean hasCpuInfo();
    String getCpuInfo();
    ByteString
        getCpuInfoBytes();

    boolean hasScreenResolution();
    String getScreenResolution();
    ByteString
        getScreenResolutionBytes();

    boolean hasMemorySize();
    long getMemorySize();

    boolean hasSdcardSize();
    long getSdcardSize();

    boolean hasMac();
    String getMac();
    ByteString
        getMacBytes();

    boolean hasImei();
    String getImei();
    ByteString
        getImeiBytes();

    boolean hasAndroidId();
    String getAndroidId();
    ByteString
        getAndroidIdBytes();
  }
  /**
   * Immutable message of eleven optional fields: an OS enum, two int64 sizes and string fields.
   * Nothing is required.
   */
  public static final class DevicePackage extends
      GeneratedMessageLite implements
      DevicePackageOrBuilder {
    private DevicePackage(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private DevicePackage(boolean noInit) {}

    private static final DevicePackage defaultInstance;
    public static DevicePackage getDefaultInstance() {
      return defaultInstance;
    }

    public DevicePackage getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Field n uses bit 1 << (n - 1). For example, field 9 mac uses 0x100 and field 11 androidId
     * uses 0x400.
     */
    private int bitField0_;
    public static final int OS_FIELD_NUMBER = 1;
    private ClientExtraPackage.DevicePackage.OS os_;
    public boolean hasOs() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ClientExtraPackage.DevicePackage.OS getOs() {
      return os_;
    }

    public static final int OS_VERSION_FIELD_NUMBER = 2;
    private Object osVersion_;
    public boolean hasOsVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getOsVersion() {
      Object ref = osVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          osVersion_ = s;
        }
        return s;
      }
    }
    public ByteString
        getOsVersionBytes() {
      Object ref = osVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        osVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int DEVICE_BRAND_FIELD_NUMBER = 3;
    private Object deviceBrand_;
    public boolean hasDeviceBrand() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getDeviceBrand() {
      Object ref = deviceBrand_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          deviceBrand_ = s;
        }
        return s;
      }
    }
    public ByteString
        getDeviceBrandBytes() {
      Object ref = deviceBrand_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        deviceBrand_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int DEVICE_MODEL_FIELD_NUMBER = 4;
    private Object deviceModel_;
    public boolean hasDeviceModel() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getDeviceModel() {
      Object ref = deviceModel_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          deviceModel_ = s;
        }
        return s;
      }
    }
    public ByteString
        getDeviceModelBytes() {
      Object ref = deviceModel_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        deviceModel_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CPU_INFO_FIELD_NUMBER = 5;
    private Object cpuInfo_;
    public boolean hasCpuInfo() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getCpuInfo() {
      Object ref = cpuInfo_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          cpuInfo_ = s;
        }
        return s;
      }
    }
    public ByteString
        getCpuInfoBytes() {
      Object ref = cpuInfo_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        cpuInfo_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SCREEN_RESOLUTION_FIELD_NUMBER = 6;
    private Object screenResolution_;
    public boolean hasScreenResolution() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getScreenResolution() {
      Object ref = screenResolution_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          screenResolution_ = s;
        }
        return s;
      }
    }
    public ByteString
        getScreenResolutionBytes() {
      Object ref = screenResolution_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        screenResolution_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MEMORY_SIZE_FIELD_NUMBER = 7;
    private long memorySize_;
    public boolean hasMemorySize() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public long getMemorySize() {
      return memorySize_;
    }

    public static final int SDCARD_SIZE_FIELD_NUMBER = 8;
    private long sdcardSize_;
    public boolean hasSdcardSize() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public long getSdcardSize() {
      return sdcardSize_;
    }

    public static final int MAC_FIELD_NUMBER = 9;
    private Object mac_;
    public boolean hasMac() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getMac() {
      Object ref = mac_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          mac_ = s;
        }
        return s;
      }
    }
    public ByteString
        getMacBytes() {
      Object ref = mac_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        mac_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int IMEI_FIELD_NUMBER = 10;
    private Object imei_;
    public boolean hasImei() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getImei() {
      Object ref = imei_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          imei_ = s;
        }
        return s;
      }
    }
    public ByteString
        getImeiBytes() {
      Object ref = imei_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        imei_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ANDROID_ID_FIELD_NUMBER = 11;
    private Object androidId_;
    public boolean hasAndroidId() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getAndroidId() {
      Object ref = androidId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          androidId_ = s;
        }
        return s;
      }
    }
    public ByteString
        getAndroidIdBytes() {
      Object ref = androidId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        androidId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private void initFields() {
      os_ = ClientExtraPackage.DevicePackage.OS.ANDROID;
      osVersion_ = "";
      deviceBrand_ = "";
      deviceModel_ = "";
      cpuInfo_ = "";
      screenResolution_ = "";
      memorySize_ = 0L;
      sdcardSize_ = 0L;
      mac_ = "";
      imei_ = "";
      androidId_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // No required fields, so this is true for every instance, including the default.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, os_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getOsVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getDeviceBrandBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getDeviceModelBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getCpuInfoBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getScreenResolutionBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, memorySize_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt64(8, sdcardSize_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getMacBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getImeiBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getAndroidIdBytes());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeEnumSize(1, os_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getOsVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getDeviceBrandBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getDeviceModelBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getCpuInfoBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getScreenResolutionBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // int64 is written as a plain varint, not zigzag. 300 takes 1 tag byte + 2 value bytes =
        // 3. Any negative value takes 1 + 10 = 11.
        size += CodedOutputStream
          .computeInt64Size(7, memorySize_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeInt64Size(8, sdcardSize_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBytesSize(9, getMacBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeBytesSize(10, getImeiBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeBytesSize(11, getAndroidIdBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    
    /**
     * Here the index and the wire number coincide, 0 to 2. ANDROID (0) is the field default.
     */
    public enum OS
        implements Internal.EnumLite {
      ANDROID(0, 0),
      IOS(1, 1),
      WINDOWS_PHONE(2, 2),
      ;

      public static final int ANDROID_VALUE = 0;
      public static final int IOS_VALUE = 1;
      public static final int WINDOWS_PHONE_VALUE = 2;


      public final int getNumber() { return value; }

      /**
       * Null for anything outside 0..2. The parse constructor relies on this to drop unknown
       * values.
       */
      public static OS valueOf(int value) {
        switch (value) {
          case 0: return ANDROID;
          case 1: return IOS;
          case 2: return WINDOWS_PHONE;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<OS>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static Internal.EnumLiteMap<OS>
          internalValueMap =
            new Internal.EnumLiteMap<OS>() {
              public OS findValueByNumber(int number) {
                return OS.valueOf(number);
              }
            };

      private final int value;

      private OS(int index, int value) {
        this.value = value;
      }
    }

    public static Parser<DevicePackage> PARSER =
        new AbstractParser<DevicePackage>() {
      @Override
      public DevicePackage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new DevicePackage(input, extensionRegistry);
      }
    };

    @Override
    public Parser<DevicePackage> getParserForType() {
      return PARSER;
    }

    static {
      defaultInstance = new DevicePackage(true);
      defaultInstance.initFields();
    }
    private DevicePackage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      boolean done = false;
      try {
        while (!done) {
          int tag = input.readTag();
          // 8 = (1 << 3) | 0 is the OS enum varint. 56 and 64 are fields 7 and 8 as varint int64.
          // 18 through 50 and 74 through 90 are length-delimited strings; for example 90 = (11 <<
          // 3) | 2. Tags, FIELD_NUMBER constants and writeTo must stay in step.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();
              // Numbers outside 0..2 are dropped the same way: hasOs stays false and os_ keeps
              // ANDROID. DevicePackage has no required fields, so the parse still succeeds with
              // the value lost.
              ClientExtraPackage.DevicePackage.OS value = ClientExtraPackage.DevicePackage.OS.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000001;
                os_ = value;
              }
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              osVersion_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              deviceBrand_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              deviceModel_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              cpuInfo_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              screenResolution_ = input.readBytes();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              memorySize_ = input.readInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              sdcardSize_ = input.readInt64();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              mac_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              imei_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              androidId_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    public static DevicePackage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DevicePackage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DevicePackage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DevicePackage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DevicePackage parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static DevicePackage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static DevicePackage parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static DevicePackage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static DevicePackage parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static DevicePackage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() { return Builder.create(); }
    public Builder toBuilder() { return newBuilder(this); }

    public static Builder newBuilder(DevicePackage prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DevicePackage, Builder>
        implements DevicePackageOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      /**
       * Every one of the eleven fields goes back to its default with its has bit cleared.
       */
      public Builder clear() {
        super.clear();
        os_ = ClientExtraPackage.DevicePackage.OS.ANDROID;
        bitField0_ = (bitField0_ & ~0x00000001);
        osVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        deviceBrand_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        deviceModel_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        cpuInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        screenResolution_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        memorySize_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        sdcardSize_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000080);
        mac_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        imei_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        androidId_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public ClientExtraPackage.DevicePackage getDefaultInstanceForType() {
        return getDefaultInstance();
      }

      public ClientExtraPackage.DevicePackage build() {
        ClientExtraPackage.DevicePackage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ClientExtraPackage.DevicePackage buildPartial() {
        ClientExtraPackage.DevicePackage result = new ClientExtraPackage.DevicePackage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.os_ = os_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.osVersion_ = osVersion_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.deviceBrand_ = deviceBrand_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.deviceModel_ = deviceModel_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.cpuInfo_ = cpuInfo_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.screenResolution_ = screenResolution_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.memorySize_ = memorySize_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.sdcardSize_ = sdcardSize_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.mac_ = mac_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.imei_ = imei_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.androidId_ = androidId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ClientExtraPackage.DevicePackage other) {
        if (other == ClientExtraPackage.DevicePackage.getDefaultInstance()) return this;
        if (other.hasOs()) {
          setOs(other.getOs());
        }
        if (other.hasOsVersion()) {
          bitField0_ |= 0x00000002;
          osVersion_ = other.osVersion_;
        }
        if (other.hasDeviceBrand()) {
          bitField0_ |= 0x00000004;
          deviceBrand_ = other.deviceBrand_;
        }
        if (other.hasDeviceModel()) {
          bitField0_ |= 0x00000008;
          deviceModel_ = other.deviceModel_;
        }
        if (other.hasCpuInfo()) {
          bitField0_ |= 0x00000010;
          cpuInfo_ = other.cpuInfo_;
        }
        if (other.hasScreenResolution()) {
          bitField0_ |= 0x00000020;
          screenResolution_ = other.screenResolution_;
        }
        if (other.hasMemorySize()) {
          // setMemorySize and setSdcardSize set their has bits, so a copied 0 still counts as
          // present.
          setMemorySize(other.getMemorySize());
        }
        if (other.hasSdcardSize()) {
          setSdcardSize(other.getSdcardSize());
        }
        if (other.hasMac()) {
          bitField0_ |= 0x00000100;
          mac_ = other.mac_;
        }
        if (other.hasImei()) {
          bitField0_ |= 0x00000200;
          imei_ = other.imei_;
        }
        if (other.hasAndroidId()) {
          bitField0_ |= 0x00000400;
          androidId_ = other.androidId_;
        }
        return this;
      }

      /**
       * No required fields, so build() never throws for this type.
       */
      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ClientExtraPackage.DevicePackage parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ClientExtraPackage.DevicePackage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private ClientExtraPackage.DevicePackage.OS os_ = ClientExtraPackage.DevicePackage.OS.ANDROID;
      public boolean hasOs() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ClientExtraPackage.DevicePackage.OS getOs() {
        return os_;
      }
      /**
       * Null is rejected. Use clearOs to return to ANDROID with the has bit clear.
       */
      public Builder setOs(ClientExtraPackage.DevicePackage.OS value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        os_ = value;

        return this;
      }
      public Builder clearOs() {
        bitField0_ = (bitField0_ & ~0x00000001);
        os_ = ClientExtraPackage.DevicePackage.OS.ANDROID;
        return this;
      }

      private Object osVersion_ = "";
      public boolean hasOsVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getOsVersion() {
        Object ref = osVersion_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          osVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getOsVersionBytes() {
        Object ref = osVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          osVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setOsVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        osVersion_ = value;

        return this;
      }
      public Builder clearOsVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        osVersion_ = getDefaultInstance().getOsVersion();

        return this;
      }
      public Builder setOsVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        osVersion_ = value;

        return this;
      }

      private Object deviceBrand_ = "";
      public boolean hasDeviceBrand() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getDeviceBrand() {
        Object ref = deviceBrand_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          deviceBrand_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getDeviceBrandBytes() {
        Object ref = deviceBrand_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          deviceBrand_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setDeviceBrand(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        deviceBrand_ = value;

        return this;
      }
      public Builder clearDeviceBrand() {
        bitField0_ = (bitField0_ & ~0x00000004);
        deviceBrand_ = getDefaultInstance().getDeviceBrand();

        return this;
      }
      public Builder setDeviceBrandBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        deviceBrand_ = value;

        return this;
      }

      private Object deviceModel_ = "";
      public boolean hasDeviceModel() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getDeviceModel() {
        Object ref = deviceModel_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          deviceModel_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getDeviceModelBytes() {
        Object ref = deviceModel_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          deviceModel_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setDeviceModel(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        deviceModel_ = value;

        return this;
      }
      public Builder clearDeviceModel() {
        bitField0_ = (bitField0_ & ~0x00000008);
        deviceModel_ = getDefaultInstance().getDeviceModel();

        return this;
      }
      public Builder setDeviceModelBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        deviceModel_ = value;

        return this;
      }

      private Object cpuInfo_ = "";
      public boolean hasCpuInfo() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getCpuInfo() {
        Object ref = cpuInfo_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          cpuInfo_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getCpuInfoBytes() {
        Object ref = cpuInfo_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          cpuInfo_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setCpuInfo(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        cpuInfo_ = value;

        return this;
      }
      public Builder clearCpuInfo() {
        bitField0_ = (bitField0_ & ~0x00000010);
        cpuInfo_ = getDefaultInstance().getCpuInfo();

        return this;
      }
      public Builder setCpuInfoBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        cpuInfo_ = value;

        return this;
      }

      private Object screenResolution_ = "";
      public boolean hasScreenResolution() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public String getScreenResolution() {
        Object ref = screenResolution_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          screenResolution_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getScreenResolutionBytes() {
        Object ref = screenResolution_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          screenResolution_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setScreenResolution(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        screenResolution_ = value;

        return this;
      }
      public Builder clearScreenResolution() {
        bitField0_ = (bitField0_ & ~0x00000020);
        screenResolution_ = getDefaultInstance().getScreenResolution();

        return this;
      }
      public Builder setScreenResolutionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        screenResolution_ = value;

        return this;
      }

      /**
       * Starts at 0 with the has bit clear. Only a set call or a merged present value makes it
       * count.
       */
      private long memorySize_ ;
      public boolean hasMemorySize() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public long getMemorySize() {
        return memorySize_;
      }
      /**
       * No range check: any long, including negatives, is accepted and written as int64.
       */
      public Builder setMemorySize(long value) {
        bitField0_ |= 0x00000040;
        memorySize_ = value;

        return this;
      }
      public Builder clearMemorySize() {
        bitField0_ = (bitField0_ & ~0x00000040);
        memorySize_ = 0L;
        return this;
      }

      private long sdcardSize_ ;
      public boolean hasSdcardSize() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public long getSdcardSize() {
        return sdcardSize_;
      }
      public Builder setSdcardSize(long value) {
        bitField0_ |= 0x00000080;
        sdcardSize_ = value;

        return this;
      }
      public Builder clearSdcardSize() {
        bitField0_ = (bitField0_ & ~0x00000080);
        sdcardSize_ = 0L;
        return this;
      }

      private Object mac_ = "";
      public boolean hasMac() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getMac() {
        Object ref = mac_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          mac_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getMacBytes() {
        Object ref = mac_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          mac_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setMac(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        mac_ = value;

        return this;
      }
      public Builder clearMac() {
        bitField0_ = (bitField0_ & ~0x00000100);
        mac_ = getDefaultInstance().getMac();

        return this;
      }
      public Builder setMacBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        mac_ = value;

        return this;
      }

      private Object imei_ = "";
      public boolean hasImei() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public String getImei() {
        Object ref = imei_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          imei_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getImeiBytes() {
        Object ref = imei_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          imei_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setImei(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        imei_ = value;

        return this;
      }
      public Builder clearImei() {
        bitField0_ = (bitField0_ & ~0x00000200);
        imei_ = getDefaultInstance().getImei();

        return this;
      }
      public Builder setImeiBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        imei_ = value;

        return this;
      }

      private Object androidId_ = "";
      public boolean hasAndroidId() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public String getAndroidId() {
        Object ref = androidId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          androidId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getAndroidIdBytes() {
        Object ref = androidId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          androidId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setAndroidId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        androidId_ = value;

        return this;
      }
      public Builder clearAndroidId() {
        bitField0_ = (bitField0_ & ~0x00000400);
        androidId_ = getDefaultInstance().getAndroidId();

        return this;
      }
      public Builder setAndroidIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        androidId_ = value;

        return this;
      }
    }
  }
}
