/*
 * Turns a list into Base64 text and back using Java object serialization, so the list can be kept
 * as a plain string. The two methods reverse each other only when the same classes are present on
 * both sides.
 */
package elmerel.guide.pay;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class PayUtils {

    /**
     * Every element must be Serializable, or writeObject throws NotSerializableException.
     */
    public static String SceneList2String(List<?> ScenesBeans) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(ScenesBeans);
        // 将对象放到OutputStream中
        // 将对象转换成byte数组，并将其进行base64编码
        String ScenesBeanBase64 = new String(Base64.encode(baos
                .toByteArray(), Base64.DEFAULT));
        oos.close();
        return ScenesBeanBase64;
    }

    public static List<?> String2SceneList(String ScenesBeanBase64) throws IOException, ClassNotFoundException {
        // Base64.DEFAULT matches the encoding flag used by SceneList2String.
        byte[] base64 = Base64.decode(ScenesBeanBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // Only the List type is checked by this cast, not the element types.
        // ClassNotFoundException is thrown if a serialized class cannot be found.
        List<?> ScenesBeans = (List<?>) ois.readObject();
        ois.close();
        return ScenesBeans;
    }

}
