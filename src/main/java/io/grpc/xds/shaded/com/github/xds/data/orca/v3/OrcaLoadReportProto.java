package io.grpc.xds.shaded.com.github.xds.data.orca.v3;

import com.google.protobuf.Descriptors;

import io.grpc.xds.shaded.io.envoyproxy.pgv.validate.Validate;

public final class OrcaLoadReportProto {

	static final Descriptors.Descriptor internal_static_xds_data_orca_v3_OrcaLoadReport_descriptor;

	static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_xds_data_orca_v3_OrcaLoadReport_fieldAccessorTable;

	static final Descriptors.Descriptor internal_static_xds_data_orca_v3_OrcaLoadReport_RequestCostEntry_descriptor;

	static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_xds_data_orca_v3_OrcaLoadReport_RequestCostEntry_fieldAccessorTable;

	static final Descriptors.Descriptor internal_static_xds_data_orca_v3_OrcaLoadReport_UtilizationEntry_descriptor;

	static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_xds_data_orca_v3_OrcaLoadReport_UtilizationEntry_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		java.lang.String[] descriptorData = {
				"\n'xds/data/orca/v3/orca_load_report.proto\u0012\u0010xds.data.orca"
						+ ".v3\u001a\u0017validate/validate.proto\"\u00d8\u0003\n\u000eOrcaLoa"
						+ "dReport\u00125\n\u000fcpu_utilization\u0018\u0001 \u0001(" + "\u0001B\u001c\u00faB\u000b\u0012\t)\0\0\0\0\0"
						+ "\0\0\0\u00faB\u000b\u0012\t\u0019\0\0\0\0\0\0\u00f0" + "?\u00125\n\u000fmem_utilization\u0018\u0002 \u0001(\u0001B\u001c"
						+ "\u00faB\u000b\u0012\t)\0\0\0\0\0\0\0\0\u00faB\u000b\u0012\t" + "\u0019\0\0\0\0\0\0\u00f0?\u0012\u000f\n\u0003rps\u0018\u0003 \u0001(\u0004B"
						+ "\u0002\u0018\u0001\u0012G\n\frequest_cost\u0018\u0004 \u0003(\u000b21.xd"
						+ "s.data.orca.v3.OrcaLoadReport.RequestCost"
						+ "Entry\u0012n\n\u000butilization\u0018\u0005 \u0003(" + "\u000b21.xds.data.orca.v3.OrcaLoadReport"
						+ ".UtilizationEntryB&\u00faB\u0010\u009a\u0001\r*\u000b\u0012" + "\t)\0\0\0\0\0\0\0\0\u00faB\u0010\u009a\u0001\r*\u000b\u0012\t"
						+ "\u0019\0\0\0\0\0\0\u00f0?\u0012&\n\u000erps_fractional\u0018" + "\u0006 \u0001(\u0001B\u000e\u00faB\u000b\u0012\t)\0\0\0\0\0\0\0\0"
						+ "\u001a2\n\u0010RequestCostEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(" + "\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\u0001:\u00028\u0001\u001a2"
						+ "\n\u0010UtilizationEntry\u0012\u000b\n\u0003key\u0018\u0001 " + "\u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\u0001:\u00028"
						+ "\u0001B]\n\u001bcom.github.xds.data.orca.v3B\u0013Orc"
						+ "aLoadReportProtoP\u0001Z'github.com/cncf/"
						+ "xds/go/xds/data/orca/v3b\u0006proto3" };
		descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] { Validate.getDescriptor(), });
		internal_static_xds_data_orca_v3_OrcaLoadReport_descriptor = getDescriptor().getMessageTypes().get(0);
		internal_static_xds_data_orca_v3_OrcaLoadReport_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				internal_static_xds_data_orca_v3_OrcaLoadReport_descriptor, new java.lang.String[] {
						"CpuUtilization", "MemUtilization", "Rps", "RequestCost", "Utilization", "RpsFractional", });
		internal_static_xds_data_orca_v3_OrcaLoadReport_RequestCostEntry_descriptor = internal_static_xds_data_orca_v3_OrcaLoadReport_descriptor
				.getNestedTypes().get(0);
		internal_static_xds_data_orca_v3_OrcaLoadReport_RequestCostEntry_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				internal_static_xds_data_orca_v3_OrcaLoadReport_RequestCostEntry_descriptor,
				new java.lang.String[] { "Key", "Value", });
		internal_static_xds_data_orca_v3_OrcaLoadReport_UtilizationEntry_descriptor = internal_static_xds_data_orca_v3_OrcaLoadReport_descriptor
				.getNestedTypes().get(1);
		internal_static_xds_data_orca_v3_OrcaLoadReport_UtilizationEntry_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				internal_static_xds_data_orca_v3_OrcaLoadReport_UtilizationEntry_descriptor,
				new java.lang.String[] { "Key", "Value", });
		com.google.protobuf.ExtensionRegistry registry = com.google.protobuf.ExtensionRegistry.newInstance();
		registry.add(Validate.rules);
		com.google.protobuf.Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
		Validate.getDescriptor();
	}

	private OrcaLoadReportProto() {
	}

	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
		registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
	}
}
