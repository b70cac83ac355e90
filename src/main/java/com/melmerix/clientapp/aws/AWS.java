package com.melmerix.clientapp.aws;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * S3 uploads into the "melmerix" bucket. ClientApplication calls init once at start; keys and
 * endpoint come from the system properties clientapp.s3AccessKey, clientapp.s3SecretKey and
 * clientapp.s3Endpoint.
 */
public class AWS {
    public static final String ENDPOINT = System.getProperty("clientapp.s3Endpoint", "https://s3-us-west-1.amazonaws.com");

    /**
     * Display address of an uploaded key: the bucket's path-style URL, to which the key is appended.
     */
    public static final String BUCKET_URL = ENDPOINT + "/melmerix/";

    private static AWS instance;

    private final TransferUtility transferUtility;

    private AWS(TransferUtility transferUtility) {
        this.transferUtility = transferUtility;
    }

    public static void init(Context context) {
        BasicAWSCredentials credentials = new BasicAWSCredentials(
                System.getProperty("clientapp.s3AccessKey", "unset"),
                System.getProperty("clientapp.s3SecretKey", "unset"));
        AmazonS3Client s3Client = new AmazonS3Client(credentials, Region.getRegion(Regions.US_WEST_1));
        s3Client.setEndpoint(ENDPOINT);
        // Path-style: PUT <endpoint>/melmerix/<key>, the form the display URLs use too.
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());

        // Created once here, so TransferUtility finds it and does not log a warning per upload.
        TransferNetworkLossHandler.getInstance(context);

        instance = new AWS(TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .defaultBucket("melmerix")
                .build());
    }

    /**
     * null until init has run.
     */
    public static AWS getInstance() {
        return instance;
    }

    /**
     * upload(key, file) goes to the default bucket "melmerix".
     */
    public TransferUtility getTransferUtility() {
        return transferUtility;
    }
}
