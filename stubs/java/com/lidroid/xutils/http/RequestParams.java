// Stand-in for xUtils 2's RequestParams (no registry serves xUtils): the body of a request, sent
// urlencoded, as multipart/form-data when a file is added, or as the entity set on it.
package com.lidroid.xutils.http;

import com.lidroid.xutils.util.MimeTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

public class RequestParams {
    private static final String BOUNDARY = "----RequestParamsBoundary7d3a91c4";

    private final List<String[]> fields = new ArrayList<String[]>();
    private final List<Object[]> files = new ArrayList<Object[]>();
    private HttpEntity bodyEntity;

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, file.getName());
    }

    public void addBodyParameter(String name, File file, String fileName) {
        files.add(new Object[]{name, file, fileName});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    String getContentType() {
        if (bodyEntity != null) {
            return bodyEntity.getContentType() == null ? null : bodyEntity.getContentType().getValue();
        }
        return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    void writeTo(OutputStream out) throws IOException {
        if (bodyEntity != null) {
            bodyEntity.writeTo(out);
        } else if (files.isEmpty()) {
            StringBuilder body = new StringBuilder();
            for (String[] field : fields) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(field[1], "UTF-8"));
            }
            out.write(body.toString().getBytes("UTF-8"));
        } else {
            for (String[] field : fields) {
                writePartHead(out, "name=\"" + field[0] + "\"", null);
                out.write(field[1].getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Object[] file : files) {
                String fileName = (String) file[2];
                String type = MimeTypeUtils.getMimeType(fileName);
                writePartHead(out, "name=\"" + file[0] + "\"; filename=\"" + fileName + "\"",
                        type == null ? "application/octet-stream" : type);
                InputStream in = new FileInputStream((File) file[1]);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static void writePartHead(OutputStream out, String disposition, String contentType)
            throws IOException {
        String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"
                + (contentType == null ? "" : "Content-Type: " + contentType + "\r\n") + "\r\n";
        out.write(head.getBytes("UTF-8"));
    }
}
