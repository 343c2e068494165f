/*
 * Mutable holder for one pushed message: its content plus id, name and discount strings. Fields
 * start null. The four-argument constructor sets them in declaration order, content first, and
 * setters can replace any one later without checks.
 */
package privirio.yuyin.shopdatabean;

public class List_movement_tuisong {
	// 消息内容
    private String content;
		  
    // 消息编号
    private String move_id;
		  
		  
    // 商家名称
    private String move_name;
		  
    // 优惠
    private String move_discount;

		/**
		 * Leaves all four fields null until their setters run.
		 */
		public List_movement_tuisong(){
			super();
		}

		public List_movement_tuisong(String content, String move_id,
				String move_name, String move_discount) {
			super();
			this.content = content;
			this.move_id = move_id;
			this.move_name = move_name;
			this.move_discount = move_discount;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMove_id() {
			return move_id;
		}

		public void setMove_id(String move_id) {
			this.move_id = move_id;
		}

		public String getMove_name() {
			return move_name;
		}

		public void setMove_name(String move_name) {
			this.move_name = move_name;
		}

		public String getMove_discount() {
			return move_discount;
		}

		public void setMove_discount(String move_discount) {
			this.move_discount = move_discount;
		}
            
}
