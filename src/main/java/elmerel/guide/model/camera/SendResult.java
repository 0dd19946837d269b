/*
 * Serializable pair of an integer id and a CommitData.Message. Until they are set, the id reads 0
 * and the message reads null.
 */
package elmerel.guide.model.camera;

import elmerel.guide.model.CommitData;

import java.io.Serializable;

public class SendResult implements Serializable {
    private int id;
    private CommitData.Message message;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CommitData.Message getMessage() {
        return message;
    }

    public void setMessage(CommitData.Message message) {
        this.message = message;
    }



}
